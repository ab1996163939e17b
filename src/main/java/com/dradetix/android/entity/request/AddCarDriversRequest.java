/*
 * Request body for adding or editing a vehicle driver; one constructor fills a new driver with no
 * id, the other takes an id first to target an existing record.
 */
package com.dradetix.android.entity.request;

public class AddCarDriversRequest {
    public String name;
    public String idCardNo;
    public String type;
    public String certificateNo;
    public String phoneNo;
    public String drivingLevel;
    public String user;
    public String id;

    /**
     * Used for a new driver, so id stays null.
     */
    public AddCarDriversRequest(String name, String idCardNo, String type, String certificateNo, String phoneNo, String drivingLevel, String user) {
        this.name = name;
        this.idCardNo = idCardNo;
        this.type = type;
        this.certificateNo = certificateNo;
        this.phoneNo = phoneNo;
        this.drivingLevel = drivingLevel;
        this.user = user;
    }

    /**
     * Variant that also sets id, passed as the first argument ahead of the driver details.
     */
    public AddCarDriversRequest(String id, String name, String idCardNo, String type, String certificateNo, String phoneNo, String drivingLevel, String user) {
        this.id = id;
        this.name = name;
        this.idCardNo = idCardNo;
        this.type = type;
        this.certificateNo = certificateNo;
        this.phoneNo = phoneNo;
        this.drivingLevel = drivingLevel;
    }
}
