package com.dradetix.android.entity;

/**
 * <pre>
 *     desc   : 合作客户 实体
 * </pre>
 */

public class CompanyEntity {

    //id
    public String id;

    //合作客户id
    public String cooperationCompanyId;

    //合作客户姓名
    public String cooperationCompanyName;

    //邮编
    public String cooperationPostcode;

    //省地址
    public Region cooperationProvinceArea;

    //市地址
    public Region cooperationCityArea;

    //县地址
    public Region cooperationCountyArea;

    //营业执照
    public String cooperationLicence;

    //地址
    public String cooperationCompanyAddress;

    /**
     * Non-static inner class, so every instance is tied to an outer CompanyEntity and cannot be
     * created without one.
     */
    public class Region{
        //id
        public String id;

        //名称
        public String name;
    }

}
