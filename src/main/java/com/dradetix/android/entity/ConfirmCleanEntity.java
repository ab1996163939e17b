package com.dradetix.android.entity;

/**
 * <pre>
 *     desc   : 危废出库 -> 单品钢瓶转移联单 -> 确认预约状态 -> 实体
 * </pre>
 */

public class ConfirmCleanEntity {

    //预约人
    public String hisName;

    //危废数量
    public String hazardousWasteNum;

    //危险废物重量
    public String hazardousWasteWeight;

}
