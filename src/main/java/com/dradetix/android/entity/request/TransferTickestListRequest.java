/*
 * Filters by ticket id and applying company name; the empty constructor leaves both null.
 */
package com.dradetix.android.entity.request;

/**
 * 转入企业申请列表
 */
public class TransferTickestListRequest {
    /**
     * Takes the company name first, then the ticket id, the reverse of the field order.
     */
    public TransferTickestListRequest(String applyCompanyName, String transfeTicketId){
        this.transfeTicketId = transfeTicketId;
        this.applyCompanyName = applyCompanyName;
    }
    public TransferTickestListRequest(){

    }
    /**
     * 移交单号
     */
    public String transfeTicketId;

    /**
     * 申请单位
     */
    public String applyCompanyName;

}
