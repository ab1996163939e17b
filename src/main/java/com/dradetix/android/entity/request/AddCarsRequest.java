/*
 * Request body for vehicles with three constructors: one sets only id and carStatus, one sets the
 * car details without an id, and one sets id, details and carStatus together; no constructor sets
 * gpsNo.
 */
package com.dradetix.android.entity.request;

public class AddCarsRequest {
    public String carNo;
    public String brand;
    public String type;
    public String loadingCapacity;
    public String registerTime;
    public String id;

    /**
     * Only id and carStatus are set; carNo, brand, type, capacity and register time stay null.
     */
    public AddCarsRequest( String id, String carStatus) {
        this.id = id;
        this.carStatus = carStatus;
    }

    public String carStatus;
    public String gpsNo;

    /**
     * Sets the car details only, so id and carStatus stay null.
     */
    public AddCarsRequest(String carNo, String brand, String type, String loadingCapacity, String registerTime) {
        this.carNo = carNo;
        this.brand = brand;
        this.type = type;
        this.loadingCapacity = loadingCapacity;
        this.registerTime = registerTime;
    }

    /**
     * Id comes first and carStatus last, around the same detail fields as the constructor above.
     */
    public AddCarsRequest(String id, String carNo, String brand, String type, String loadingCapacity, String registerTime, String carStatus) {
        this.id = id;
        this.carNo = carNo;
        this.brand = brand;
        this.type = type;
        this.loadingCapacity = loadingCapacity;
        this.registerTime = registerTime;
        this.carStatus = carStatus;
    }
}
