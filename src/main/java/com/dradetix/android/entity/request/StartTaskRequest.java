/*
 * Starts a task: holds the task id, the executing user's id, the car number and a mobile number,
 * all given to the constructor in that order.
 */
package com.dradetix.android.entity.request;

public class StartTaskRequest {
    public StartTaskRequest(String id, String executeUserId, String carNo, String mobileNo) {
        this.id = id;
        this.executeUserId = executeUserId;
        this.carNo = carNo;
        this.mobileNo = mobileNo;
    }

    public String id;
    public String executeUserId;
    public String carNo;
    public String mobileNo;
}
