/*
 * Holds a user's profile with nested company and department records, and the company carries a
 * list of typed entries. toString prints every top-level field in a fixed key=value layout.
 */
package com.dradetix.android.entity;

import java.io.Serializable;
import java.util.List;

public class UserInfoEntity implements Serializable {

    public String id;
    public String photo;
    public String mobileNumber;
    public String email;
    public String realname;
    public String sex;
    public String birthday;
    public String idCardNo;
    public Company company;
    public Department department;
    public String nickname;
    public String registerTime;
    public String areaId;

    @Override
    public String toString() {
        // String fields are quoted, and null ones print as 'null'. Company and Department do not
        // override toString, so they print through the default Object form.
        return "UserInfoEntity{" +
                "id='" + id + '\'' +
                ", photo='" + photo + '\'' +
                ", mobileNumber='" + mobileNumber + '\'' +
                ", email='" + email + '\'' +
                ", realname='" + realname + '\'' +
                ", sex='" + sex + '\'' +
                ", birthday='" + birthday + '\'' +
                ", idCardNo='" + idCardNo + '\'' +
                ", company=" + company +
                ", department=" + department +
                ", nickname='" + nickname + '\'' +
                ", registerTime='" + registerTime + '\'' +
                ", areaId='" + areaId + '\'' +
                '}';
    }

    /**
     * Pairs an id with a StatusEntity type; Company keeps a list of these, so one company may
     * carry several types.
     */
    public static class CompanyType {
        public StatusEntity companyType;
        public String id;
    }

    /**
     * A static nested class, so it can be created without a UserInfoEntity instance.
     */
    public static class Company {

        public String companyId;
        public List<CompanyType> companyTypeList;
        public String name;
        public String id;
    }

    public static class Department {

        public String id;
        public String name;
    }
}
