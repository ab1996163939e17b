package com.dradetix.android.entity.report;

/**
 * Plain holder of a user's contact details. Every field stays null until it is assigned.
 */
public class ReportUserEntity {
    public String id;
    public String realname;
    public String mobileNumber;
    public String email;
}
