/*
 * Filter for track lists by transfer ticket id and applying company name.
 */
package com.dradetix.android.entity.request;

public class LocusListRequest {
    public String transferTicketId;
    public String applyCompanyName;
}
