/*
 * Filter for transfer application lists whose companyType is derived from AppConstants.version.
 */
package com.dradetix.android.entity.request;

import com.dradetix.android.app.AppConstants;
import com.dradetix.android.entity.type.CompanyType;

public class QueryTransferApplyListRequest {

    /**
     * Maps the build's company kind to a type code: CFQY gives PRODUCE, CZQY gives HANDLE, SJQY
     * gives COLLECT and YSQY gives TRANSPORT; any other version keeps the field default TRANSPORT.
     */
    public QueryTransferApplyListRequest() {
        switch (AppConstants.version){
            case CompanyType.CFQY:
                this.companyType = "PRODUCE";
                break;
            case CompanyType.CZQY:
                this.companyType = "HANDLE";
                break;
            case CompanyType.SJQY:
                this.companyType = "COLLECT";
                break;
            case CompanyType.YSQY:
                this.companyType = "TRANSPORT";
                break;

        }
    }

    /**
     * Skips the version mapping, so companyType stays TRANSPORT whatever the version.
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
    /**
     * The initializer runs before either constructor body, so it is the fallback value.
     */
    public String companyType = "TRANSPORT";
    public String showType;
    public String startTime;
    public String endTime;

}
