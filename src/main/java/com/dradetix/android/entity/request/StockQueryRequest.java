/*
 * Stock query filter with a time range, a direction type, and waste, department and user ids under
 * snake_case names.
 */
package com.dradetix.android.entity.request;

public class StockQueryRequest {
    public String startTime;
    public String endTime;
    public String type; // 0 接收 1 转出
    public String hw_id;
    public String department_id;
    public String user_id;
}
