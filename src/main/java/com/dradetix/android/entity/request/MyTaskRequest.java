/*
 * Filter for task lists by ticket id, applying company name and status.
 */
package com.dradetix.android.entity.request;

public class MyTaskRequest {
    public String transfeTicketId;
    public String applyCompanyName;
    public String status;
}
