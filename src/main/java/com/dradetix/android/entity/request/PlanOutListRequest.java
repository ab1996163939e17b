/*
 * Filter for outbound plans by a time range and a dispose number.
 */
package com.dradetix.android.entity.request;

public class PlanOutListRequest {
    public String startTime;
    public String endTime;
    public String disposeNo;
}
