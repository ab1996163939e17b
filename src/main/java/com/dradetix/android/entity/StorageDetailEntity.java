/*
 * Describes one storage room with its id, name and full region records, using plain get/set pairs.
 * It implements Serializable, so RegionListEntity must also be serializable for a filled instance
 * to serialize.
 */
package com.dradetix.android.entity;

import java.io.Serializable;
import java.util.List;

public class StorageDetailEntity implements Serializable {
    private String id;
    private String name;
    /**
     * Each region is a RegionListEntity object here, while StorageListEntity keeps its regions as
     * plain strings.
     */
    private List<RegionListEntity> storageRegions;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public List<RegionListEntity> getStorageRegions() {
        return storageRegions;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setStorageRegions(List<RegionListEntity> storageRegions) {
        this.storageRegions = storageRegions;
    }
}
