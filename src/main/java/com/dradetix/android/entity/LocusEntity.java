package com.dradetix.android.entity;

/**
 * <pre>
 *     desc   : 出库任务 -> 现场处置 -> 任务列表 -> 地图 -> 轨迹 实体
 * </pre>
 */

public class LocusEntity {

    //经度
    public String longitude;

    //纬度
    public String latitude;

}
