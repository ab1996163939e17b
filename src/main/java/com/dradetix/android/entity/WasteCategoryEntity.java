/*
 * Serializable id and name pair exposed only through getters; the class itself never assigns them.
 */
package com.dradetix.android.entity;

import java.io.Serializable;

/**
 * 危废类别
 */
public class WasteCategoryEntity implements Serializable {
    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
