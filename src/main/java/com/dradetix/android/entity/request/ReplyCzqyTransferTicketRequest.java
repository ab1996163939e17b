/*
 * Reply to a transfer ticket carrying the handling way, transport details, receiver contact, and
 * waste licence and disposal way, with status set through setArgee.
 */
package com.dradetix.android.entity.request;

public class ReplyCzqyTransferTicketRequest {
    public String applyHandleWay;
    public String transportCompanyCarNumber;
    public String transportCompanyCarType;
    public String transportCertificateNumber;
    public String transportCompanyDriver;
    public String transportCompanySupercargo;
    public String transportCompanyDriverPhone;
    public String transportCompanyId;
    public String id;
    public String replyMessage;
    public String receiveCompanyPerson;
    public String receiveCompanyPhone;
    public String hazardousWasteBusinessLicense;
    public String hazardousWasteDisposeWay;
    public String isTransferHandle;
    /**
     * Maps the yes or no decision to a status code: true gives TRANSFER_TASK and false gives FAIL;
     * status stays null until this is called.
     */
    public void setArgee(boolean agree) {
        this.status = agree ? "TRANSFER_TASK" : "FAIL";
    }

    public String status;

}
