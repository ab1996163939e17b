/*
 * Holds one stock waste row: category, code, name, barcode, storage and region, time, ticket code,
 * a name/value type and a weight. Only the weight is reshaped on the way out, through
 * NumberUtils.formatCoordinate.
 */
package com.dradetix.android.entity;

import com.dradetix.android.app.util.NumberUtils;
import com.dradetix.baseproject.app.PageModel;

public class StockWasteEntity extends PageModel {

    public String hwCategory;
    public String hwCode;
    public String hwName;
    public String realname;
    public String sn;
    public String storageName;
    public String storageRegionName;
    public String time;
    public String transferTicketCode;
    public ValueType type;
    public String weight;

    /**
     * The weight field stays as received, and only this getter's result passes through
     * NumberUtils.formatCoordinate.
     */
    public String getWeight() {
        return NumberUtils.formatCoordinate(weight);
    }

    /**
     * This is a non-static inner class, so building one directly in Java needs an enclosing
     * StockWasteEntity instance.
     */
    public class ValueType {
        public String name;
        public String value;
    }
}
