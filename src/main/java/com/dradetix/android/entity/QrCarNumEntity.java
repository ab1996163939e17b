package com.dradetix.android.entity;

/**
 * <pre>
 *     desc   : 出库任务 -> 接收任务列表 -> 扫码获取车牌号 实体
 * </pre>
 */

public class QrCarNumEntity {

    //车牌号
    public String carNumber;
}
