package com.dradetix.android.entity;

import com.contrarywind.interfaces.IPickerViewData;

/**
 * <pre>
 *     desc   : 所属公司 实体
 * </pre>
 */

public class AscriptionCompanyEntity implements IPickerViewData {

    //ID
    public String id;

    //企业ID
    public String companyId;

    //名称
    public String name;

    @Override
    public String getPickerViewText() {
        return name;
    }
}
