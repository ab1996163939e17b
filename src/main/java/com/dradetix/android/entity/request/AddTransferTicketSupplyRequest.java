/*
 * Request that supplements a transfer ticket with the applying company's contact, the waste info,
 * the transport company's car, driver and escort, the receiver's contact, and a list of
 * ProductWasteEntity items for the generated waste.
 */
package com.dradetix.android.entity.request;

import com.dradetix.android.entity.ProductWasteEntity;

import java.util.List;

public class AddTransferTicketSupplyRequest {
    public String transfeTicketId;
    public String applyCompanyId;
    public String applyCompanyInitiator;
    public String applyCompanyPhone;
    public String hazardousWasteInfoId;
    public String hazardousWasteName;
    public String transportCompanyId;
    public String transportCompanyCarNumber;
    public String transportCompanyDriver;
    public String transportCompanySupercargo;
    public String receiveCompanyPerson;
    public String receiveCompanyPhone;
    public List<ProductWasteEntity> hazardousWasteGenerates;

}
