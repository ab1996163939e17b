/*
 * Registration request with company name and id, user name, password, mobile number and SMS code.
 */
package com.dradetix.android.entity.request;

public class RegisterRequest {
    public String companyName;
    public String companyId;
    public String userName;
    public String password;
    public String msgCode;
    public String mobile;


    /**
     * The mobile argument comes before msgCode, the reverse of the field order, so callers must
     * pass them in this order.
     */
    public RegisterRequest(String companyName, String companyId, String userName, String password, String mobile, String msgCode) {
        this.companyName = companyName;
        this.companyId = companyId;
        this.userName = userName;
        this.password = password;
        this.msgCode = msgCode;
        this.mobile = mobile;
    }

}
