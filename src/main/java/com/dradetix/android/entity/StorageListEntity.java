/*
 * Lists a storage room by id and name, with its regions as a list of strings, using plain get/set
 * pairs. Unlike StorageDetailEntity, it does not implement Serializable.
 */
package com.dradetix.android.entity;

import java.util.List;

public class StorageListEntity {
    private String id;
    private String name;
    private List<String> storageRegions;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public List<String> getStorageRegions() {
        return storageRegions;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setStorageRegions(List<String> storageRegions) {
        this.storageRegions = storageRegions;
    }
}
