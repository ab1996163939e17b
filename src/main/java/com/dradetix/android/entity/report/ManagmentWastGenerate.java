/*
 * Describes one generated waste item: its category as a nested id and name pair, the linked waste
 * info, a name and a numeric weight.
 */
package com.dradetix.android.entity.report;

import com.dradetix.android.entity.WasteInfoEntity;

public class ManagmentWastGenerate {
    public String id;
    public HazardousWasteCategory hazardousWasteCategory;
    public WasteInfoEntity hazardousWasteInfo;
    public String hazardousWasteName;
    public double weight;

    /**
     * Minimal category reference holding only an id and a name.
     */
    public static class HazardousWasteCategory {
        public String id;
        public String name;
    }
}
