/*
 * Filter for listing cars by type, car number and status; only carNo can be set through a
 * constructor.
 */
package com.dradetix.android.entity.request;

public class CarListRequest {
    public String type;
    public String carNo;

    public CarListRequest(){

    }

    public CarListRequest(String carNo) {
        this.carNo = carNo;
    }
    public String carStatus;
}
