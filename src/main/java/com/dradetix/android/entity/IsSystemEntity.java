/*
 * The checks are exact and case-sensitive, so a null name or any other value makes both methods
 * return false.
 */
package com.dradetix.android.entity;

import java.io.Serializable;

/**
 * 是否系统内联单：Y 转运并处置，N 转运和处置分离
 */
public class IsSystemEntity implements Serializable {
    private String name;

    public boolean isYES_Name() {
        return "Y".equals(name);
    }

    public boolean isN0_Name() {
        return "N".equals(name);
    }
}
