/*
 * Serializable pair fixed at construction: there are no setters, so name and value never change
 * afterwards and stay null if passed as null.
 */
package com.dradetix.android.entity;

import java.io.Serializable;

/**
 * 枚举项：name 为编码，value 为显示文字
 */
public class StatusEntity implements Serializable {
    private String name;
    private String value;

    public StatusEntity(String name, String value) {
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }
}
