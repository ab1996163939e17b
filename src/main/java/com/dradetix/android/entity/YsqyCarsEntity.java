/*
 * Holds one vehicle row for pickers: capacity, task and car status, type, GPS number, brand, plate
 * and dates. The picker shows carNo, and the capacity is reshaped through
 * NumberUtils.formatCoordinate.
 */
package com.dradetix.android.entity;

import com.dradetix.android.app.util.NumberUtils;
import com.dradetix.baseproject.app.PageModel;
import com.contrarywind.interfaces.IPickerViewData;

public class YsqyCarsEntity extends PageModel implements IPickerViewData {

    public String id;
    public String loadingCapacity;
    /**
     * taskStatus and carStatus both use the nested Status name/value pair declared below.
     */
    public Status taskStatus;
    public String registerTime;
    public String type;
    public String gpsNo;
    public Status carStatus;
    public String brand;
    public String carNo;
    public String createTime;

    /**
     * The loadingCapacity field stays raw; only this getter's result is formatted.
     */
    public String getLoadingCapacity() {
        return NumberUtils.formatCoordinate(loadingCapacity);
    }

    @Override
    public String getPickerViewText() {
        return carNo;
    }

    public class Status {

        public String name;
        public String value;
    }
}
