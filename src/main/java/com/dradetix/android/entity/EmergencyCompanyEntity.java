/*
 * Wraps a nested emergency company and exposes its id and name through getters that return an
 * empty string when the nested object is missing.
 */
package com.dradetix.android.entity;

import com.dradetix.baseproject.app.PageModel;

/**
 * <pre>
 *     desc   : 应急资源单位 实体
 * </pre>
 */

public class EmergencyCompanyEntity extends PageModel {

    //应急企业
    public EmergencyCompany emergencyCompany;

    public String getCompanyId(){
        // When the nested object exists, its id is returned as is, so a missing id still comes
        // back as null.
        return emergencyCompany == null ? "" : emergencyCompany.id;
    }

    public String getName(){
        return emergencyCompany == null ? "" : emergencyCompany.name;
    }

    public class EmergencyCompany {

        //应急企业ID
        public String id;

        //应急企业名称
        public String name;
    }
}
