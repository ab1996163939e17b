package com.dradetix.android.entity;

/**
 * <pre>
 *     desc   : 产废单位 -> 危废暂存 -> 交运前准备/外运申请 -> 运输公司/司机 实体
 * </pre>
 */

public class DriverInfoEntity {

    //id
    public String id;

    //姓名
    public String name;
}
