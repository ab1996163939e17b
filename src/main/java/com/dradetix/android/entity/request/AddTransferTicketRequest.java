/*
 * Request body for creating or updating a transfer ticket, covering the waste, the applying and
 * receiving companies, how handling was chosen, and the transport company's vehicle, driver and
 * escort. The empty constructor leaves every field null for callers to fill one by one. The long
 * constructor fills only the waste, company, purpose, isSystem, remark and isPage fields, leaving
 * id, the handling-way fields and all transport fields null.
 */
package com.dradetix.android.entity.request;

public class AddTransferTicketRequest {

    public String hazardousWasteCategoryId;
    public String hazardousWasteCodeId;
    public String hazardousWasteInfoId;
    public String hazardousWasteName;
    public String hazardousWasteWeight;
    public String transfeTicketId;
    public String applyCompanyId;
    public String applyCompanyInitiator;
    public String applyCompanyPhone;
    /**
     * 外运转移目的——PRODUCE产废法人主体，HANDLE处理法人主体，COLLECT收集法人主体，TRANSPORT运输法人主体
     */
    public String outwardTransportPurpose;
    public String receiveCompanyId;
    public String receiveCompanyName;
    public String receiveCompanyAddress;
    public String isSystem;
    public String remark;

    /**
     * 申请处理方式(1：转移至我所在公司 0：转移至其它公司)
     */
    public String applyHandleWay;
    /**
     * 申请处理方式描述
     */
    public String applyHandleWayDescription;
    public String id;
    /**
     * 是否已确认申请处理方式（0表示未确认，1表示确认）
     */
    public String isApplyTransfer;
    public String isPage;
    /**
     * 运输证书id
     */
    public String transportCertificateNumber;
    public String transportCompanyAddress;
    /**
     * 运输公司车id
     */
    public String transportCompanyCarId;
    public String transportCompanyCarNumber;
    /**
     * 运输车辆（公司）
     */
    public String transportCompanyCarType;

    public String transportCompanyDriver;
    public String transportCompanyDriverPhone;
    public String transportCompanyId;
    public String transportCompanyName;
    public String transportCompanySupercargo;

    public AddTransferTicketRequest() {
    }

    /**
     * Argument order differs from field order: hazardousWasteInfoId and the name come before the
     * category and code ids; since every argument is a String, a swapped position still compiles,
     * so callers must match positions carefully.
     */
    public AddTransferTicketRequest(String hazardousWasteInfoId, String hazardousWasteName, String hazardousWasteCategoryId, String hazardousWasteCodeId, String hazardousWasteWeight, String transfeTicketId, String applyCompanyId, String applyCompanyInitiator, String applyCompanyPhone, String outwardTransportPurpose, String receiveCompanyId, String receiveCompanyName, String receiveCompanyAddress, String isSystem, String remark, String isPage) {
        this.hazardousWasteInfoId = hazardousWasteInfoId;
        this.hazardousWasteName = hazardousWasteName;
        this.hazardousWasteCategoryId = hazardousWasteCategoryId;
        this.hazardousWasteCodeId = hazardousWasteCodeId;
        this.hazardousWasteWeight = hazardousWasteWeight;
        this.transfeTicketId = transfeTicketId;
        this.applyCompanyId = applyCompanyId;
        this.applyCompanyInitiator = applyCompanyInitiator;
        this.applyCompanyPhone = applyCompanyPhone;
        this.outwardTransportPurpose = outwardTransportPurpose;
        this.receiveCompanyId = receiveCompanyId;
        this.receiveCompanyName = receiveCompanyName;
        this.receiveCompanyAddress = receiveCompanyAddress;
        this.isSystem = isSystem;
        this.remark = remark;
        this.isPage = isPage;
    }
}
