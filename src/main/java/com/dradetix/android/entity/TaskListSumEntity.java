/*
 * Holds three transfer-ticket totals as strings: ticket count, waste count and weight sum.
 */
package com.dradetix.android.entity;

/**
 * @description 运输转移联单 统计
 */
public class TaskListSumEntity {

    public String transferTicketNum;
    public String hazardousWasteNum;
    public String weightSum;


}
