/*
 * Holds one user row for lists and pickers: company, status, department, roles and personal
 * fields. It implements IPickerViewData and shows realname as the picker text. Roles compares by
 * id alone, so a roles list can be searched with a key built from an id only.
 */
package com.dradetix.android.entity;

import android.support.annotation.Nullable;

import com.dradetix.baseproject.app.PageModel;
import com.contrarywind.interfaces.IPickerViewData;

import java.util.ArrayList;

public class UserListEntity extends PageModel implements IPickerViewData {
    public Company company;
    public Status status;
    public Department department;
    public String mobileNumber;
    public String birthday;
    public String icCardNo;
    /**
     * ArrayList.contains and indexOf use Roles.equals, so entries match by id regardless of name
     * or company.
     */
    public ArrayList<Roles> roles;
    public String sex;
    public String registerTime;
    public String nickname;
    public String generateAccount;
    public String id;
    public String realname;
    public String generatePassword;
    public String photo;
    public String email;
    public String idCardNo;
    public String password;

    /**
     * Inside this class, Company refers to UserListEntity.Company, the member class declared
     * below.
     */
    public static class Roles {

        public Company company;
        public String name;
        public String description;
        public String id;

        /**
         * Sets only the id, so the result works as a lookup key for equals and hashCode.
         */
        public Roles(String id) {
            this.id = id;
        }

        /**
         * Two Roles are equal when both ids are null or the ids are equal; a non-Roles or null
         * argument gives false.
         */
        @Override
        public boolean equals(@Nullable Object obj) {
            Roles o = obj instanceof Roles ? (Roles) obj : null;
            if(o != null){
                return o.id == null ? this.id == null : o.id.equals(this.id);
            }
            return false;
        }

        @Override
        public int hashCode() {
            // Agrees with equals: a null id hashes to 0, so equal roles always share a hash.
            return id == null ? 0 : id.hashCode();
        }
    }

    @Override
    public String getPickerViewText() {
        // The picker label is realname, so a null realname gives a null label.
        return realname;
    }

    /**
     * Unlike the static Roles, this and the two classes below are non-static inner classes,
     * needing an enclosing instance when built directly.
     */
    public class Company {

        public String companyId;
        public String name;
        public String id;
    }

    public class Status {

        public String name;
        public String value;
    }

    public class Department {

        public String id;
        public String name;
    }
}
