package com.dradetix.android.entity;

/**
 * <pre>
 *     desc   : 用于获取IC卡枚举类 实体
 * </pre>
 */

public class ICCardEnnumsEntity {

    //名称
    public String name;

    //值
    public String value;

}
