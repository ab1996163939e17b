/*
 * Serializable holder of a single name, readable only through getName.
 */
package com.dradetix.android.entity;

import java.io.Serializable;

/**
 * 危废的创建单位
 */
public class WasteCompanyEntity implements Serializable {
    private String name;

    public String getName() {
        return name;
    }
}
