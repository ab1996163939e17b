package com.dradetix.android.entity.request;

import com.dradetix.android.app.AppConstants;

public class QueryTransferApplyListRequest {

    /**
     * Sets companyType from AppConstants.version: 1 gives PRODUCE, 2 HANDLE, 3 COLLECT, 4
     * TRANSPORT. The field initializer runs first, so any other version keeps TRANSPORT.
     */
    public QueryTransferApplyListRequest() {
        switch (AppConstants.version){
            case 1:
                this.companyType = "PRODUCE";
                break;
            case 2:
                this.companyType = "HANDLE";
                break;
            case 3:
                this.companyType = "COLLECT";
                break;
            case 4:
                this.companyType = "TRANSPORT";
                break;

        }
    }

    /**
     * This form skips the version switch, so companyType stays TRANSPORT.
     */
    public QueryTransferApplyListRequest(String startTime, String endTime, String status, String receiveCompanyName) {
        this.startTime = startTime;
        this.endTime = endTime;
        this.status = status;
        this.receiveCompanyName = receiveCompanyName;
    }

    public String transfeTicketId;
    public String applyCompanyName;
    public String receiveCompanyName;
    public String status;
    public String companyType = "TRANSPORT";
    public String showType;
    public String startTime;
    public String endTime;

}
