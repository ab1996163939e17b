/*
 * Filter for notices by title, type, and a start and end time, all as text.
 */
package com.dradetix.android.entity.request;

public class NoticeRequest {
    public String title;
    public String type;
    public String startTime;
    public String endTime;
}
