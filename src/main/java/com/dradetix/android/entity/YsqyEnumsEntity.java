/*
 * Holds one name/value enum entry for pickers.
 */
package com.dradetix.android.entity;

import com.contrarywind.interfaces.IPickerViewData;

public class YsqyEnumsEntity implements IPickerViewData {

    public String value;
    public String name;

    @Override
    public String getPickerViewText() {
        return value;
    }
}
