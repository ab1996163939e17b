/*
 * Serializable user summary with id, real name, mobile number and email, all kept as plain
 * strings.
 */
package com.dradetix.android.entity.report;

import java.io.Serializable;

public class ReportUserEntity implements Serializable {
    public String id;
    public String realname;
    public String mobileNumber;
    public String email;
}
