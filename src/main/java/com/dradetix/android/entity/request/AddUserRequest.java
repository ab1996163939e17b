/*
 * Request body for user management: a two-argument constructor sets only status and id, while the
 * long one fills profile, credentials, company, department, roles and IC card data. Company,
 * department and roles are referenced through the nested Request type, which carries just an id
 * and compares by it, so role lists can be searched or deduplicated by id. IC cards are described
 * by the nested ICCardType pair of type and status.
 */
package com.dradetix.android.entity.request;

import android.support.annotation.Nullable;

import java.util.List;

public class AddUserRequest {
    public String status;

    //修改状态
    public AddUserRequest( String status, String id) {
        this.status = status;
        this.id = id;
    }

    public Request company;
    public Request department;
    public String email;
    public String id;
    public String mobileNumber;
    public String realname;
    public String password;
    public String icCardStatus;
    public String generatePassword;
    public String icCardNo;
    public String generateAccount;
    //添加用户
    public AddUserRequest(String realname, String mobileNumber, String email, String password,
                          String companyId, String departmentId, List<Request> roles, String generateAccount, String generatePassword,
                          String icCardNo, String id,List<ICCardType> userIcCards) {
        // Plain company and department ids are wrapped in Request objects, so even a null id
        // produces a non-null object whose id is null.
        this.realname = realname;
        this.mobileNumber = mobileNumber;
        this.email = email;
        this.password = password;
        company = new Request(companyId);
        department = new Request(departmentId);
        this.roles = roles;
        this.generateAccount = generateAccount;
        this.generatePassword = generatePassword;
        this.icCardNo = icCardNo;
        this.id = id;
        this.userIcCards = userIcCards;
    }
    public List<Request> roles;

    public static class Request {

        public String id;
        public Request(String id) {
            this.id  = id;
        }

        /**
         * Two Requests are equal when both ids are null or the ids match as strings; any
         * non-Request, including null, is unequal.
         */
        @Override
        public boolean equals(@Nullable Object obj) {
            if (!(obj instanceof Request)){
                return false;
            }
            Request request = (Request) obj;
            return this.id == null ? request.id == null : this.id.equals(request.id);
        }

        /**
         * Matches equals: a null id hashes to 0, otherwise the id's own hash is used, so equal
         * Requests share a hash.
         */
        @Override
        public int hashCode() {
            return id == null ? 0 : id.hashCode();
        }
    }
    public List<ICCardType> userIcCards;
    /**
     * The constructor takes the card type first and then the status, the reverse of the field
     * order.
     */
    public static class ICCardType{
        public String icCardStatus;
        public String icCardType;
        public ICCardType(String icCardType,String icCardStatus) {
            this.icCardType = icCardType;
            this.icCardStatus = icCardStatus ;
        }
    }

}
