/*
 * Carries only the car number, set through the constructor.
 */
package com.dradetix.android.entity.request;

public class ConfirmCarRequest {
    public ConfirmCarRequest(String carNumber) {
        this.carNumber = carNumber;
    }

    public String carNumber;
}
