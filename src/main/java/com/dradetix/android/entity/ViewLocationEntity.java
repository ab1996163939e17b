/*
 * Holds a company's name and address, with latitude and longitude kept as strings.
 */
package com.dradetix.android.entity;

public class ViewLocationEntity {
    public String lat;
    public String lon;
    public String companyName;
    public String companyAddress;
}
