/*
 * Serializable id and name pair with getters only; nothing in the class itself ever assigns either
 * field.
 */
package com.dradetix.android.entity;

import java.io.Serializable;

/**
 * 仓库分区
 */
public class RegionListEntity implements Serializable {
    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
