/*
 * Holds a vehicle's status, tip text and car number as plain public strings.
 */
package com.dradetix.android.entity;

/**
 * @description 车辆状态
 */
public class TaskCarStatusEntity {

    public String status;
    public String tip;
    public String carNumber;
}
