/*
 * Holds the parsed login reply: a session string, user, company info, status fields and a
 * permission list. getCompanyInfo writes verifyStatus and errMsg into the stored company object
 * itself and returns that same instance, so companyInfo must be non-null.
 */
package com.dradetix.android.entity.response;

import com.dradetix.android.entity.CompanyInfoEntity;
import com.dradetix.android.entity.UserInfoEntity;

import java.util.List;

public class LoginResponse {
    public String session;
    private UserInfoEntity user;
    private CompanyInfoEntity companyInfo;
    private String errMsg;
    private String verifyStatus;
    public List<String> permissions;

    public CompanyInfoEntity getCompanyInfo() {
        CompanyInfoEntity companyInfoEntity = companyInfo;
        companyInfoEntity.verifyStatus = verifyStatus;
        companyInfoEntity.errMsg = errMsg;
        return companyInfoEntity;
    }

    public UserInfoEntity getUser() {
        return user;
    }
}
