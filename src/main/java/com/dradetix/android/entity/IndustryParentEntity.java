package com.dradetix.android.entity;

/**
 * <pre>
 *     desc   : 所属行业 实体（父行业）
 * </pre>
 */

public class IndustryParentEntity {

    //id
    public String id;

    //描述
    public String description;

    //关键字
    public String keywords;

    //值
    public String value;

}
