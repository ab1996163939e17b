package com.dradetix.android.entity.report;

/**
 * 危废收集情况记录实体
 */
public class ManagmentWidthEntity {
    /**
     * 公司总收集危废数量
     */
    public int sumNum;
    /**
     * 公司总收集固废重量
     */
    public double sumWeight;
}
