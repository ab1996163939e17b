/*
 * Holds one batch row of a planned outbound shipment. The three weight getters return the raw
 * strings passed through NumberUtils.formatCoordinate, while the public fields keep the
 * unformatted server values.
 */
package com.dradetix.android.entity;

import com.dradetix.android.app.util.NumberUtils;
import com.dradetix.baseproject.app.PageModel;

import java.io.Serializable;

/**
 * <pre>
 *     desc   : 产废单位 -> 计划专列 -> 计划出库 实体
 * </pre>
 */

public class BatchListEntity extends PageModel implements Serializable {

    //批次ID
    public String id;

    //序号
    public String sn;

    //批次号
    public String batchNo;

    //批次号
    public String batchNoValue;

    //兼容类别 ID
    public String compatibilityPlanId;

    //危废类别编号
    public String hazardousWasteCategory;

    //危废代码
    public String hazardousWasteCode;

    //危险废物名称
    public String hazardousWasteName;

    //出库数量
    public String outNum;

    //出库重量(吨)
    public String outWeight;

    //剩余重量(吨)
    public String surplusWeight;

    //兼容预案ID
    public String planId;

    //计划出库重量(吨)
    public String weight;

    /**
     * Code that reads the outWeight field directly gets the raw string, not this formatted one.
     */
    public String getOutWeight() {
        return NumberUtils.formatCoordinate(outWeight);
    }

    public String getSurplusWeight() {
        return NumberUtils.formatCoordinate(surplusWeight);
    }

    /**
     * weight is the planned weight, kept apart from outWeight and surplusWeight. All three are
     * formatted the same way.
     */
    public String getWeight() {
        return NumberUtils.formatCoordinate(weight);
    }
}
