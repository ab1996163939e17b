package com.dradetix.android.entity;

import com.contrarywind.interfaces.IPickerViewData;

/**
 * <pre>
 *     desc   : 所属部门 实体
 * </pre>
 */

public class AscriptionDepartmentEntity implements IPickerViewData {

    //ID
    public String id;

    //部门名称
    public String name;

    //描述
    public String description;

    @Override
    public String getPickerViewText() {
        return name;
    }
}
