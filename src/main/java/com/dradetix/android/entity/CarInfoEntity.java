package com.dradetix.android.entity;

/**
 * <pre>
 *     desc   : 产废单位 -> 危废暂存 -> 交运前准备/外运申请 -> 运输公司/车辆 实体
 * </pre>
 */

public class CarInfoEntity {

    //id
    public String id;

    //车牌号
    public String carNo;
    
}
