/*
 * Flat request for a transfer ticket application: waste category, code, name and weight, the
 * applying company and its contact, the transfer purpose, and the receiving company with a remark.
 */
package com.dradetix.android.entity.request;

public class AddTransferTicketApplyRequest {
    public String hazardousWasteCategoryId;
    public String hazardousWasteCodeId;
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
    public String remark;
}
