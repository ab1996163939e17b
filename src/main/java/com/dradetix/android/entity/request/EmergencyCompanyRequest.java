/*
 * Carries a single status filter, set through the constructor, using the codes listed beside the
 * field.
 */
package com.dradetix.android.entity.request;

public class EmergencyCompanyRequest {
    public EmergencyCompanyRequest(String status) {
        this.status = status;
    }

    public String status; // SUCCESS-已审核（通过）; FAIL审核不通过; ACCREDIT待审核（初始）
}
