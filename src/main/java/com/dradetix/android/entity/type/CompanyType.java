/*
 * Integer codes 1 to 6 for company types, which MainActivity compares with AppConstants.version to
 * choose tabs.
 */
package com.dradetix.android.entity.type;

/**
 * 企业类型
 */

public final class CompanyType {
    public static final int CFQY = 1;
    public static final int CZQY = 2;
    public static final int SJQY = 3;
    public static final int YSQY = 4;
    public static final int YFCZQY = 5;
    public static final int YFSJQY = 6;
}
