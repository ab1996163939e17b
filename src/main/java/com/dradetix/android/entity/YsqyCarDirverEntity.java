/*
 * Holds one driver row for pickers: id card, name, certificate, driving level, phone, remark, a
 * linked user and a name/value type. It shows name as the picker text.
 */
package com.dradetix.android.entity;

import com.dradetix.baseproject.app.PageModel;
import com.contrarywind.interfaces.IPickerViewData;

public class YsqyCarDirverEntity extends PageModel implements IPickerViewData {

    public String id;
    public String idCardNo;
    public String name;
    public String remark;
    /**
     * Within this class, User and Status resolve to the nested classes below, not to any
     * same-named type in the package.
     */
    public User user;
    public Status type;
    public String certificateNo;
    public String drivingLevel;
    public String phoneNo;

    @Override
    public String getPickerViewText() {
        return name;
    }

    /**
     * Non-static inner classes, so building one directly needs an enclosing driver instance.
     */
    public class User {

        public String id;
        public String realname;
    }

    public class Status {

        public String name;
        public String value;
    }
}
