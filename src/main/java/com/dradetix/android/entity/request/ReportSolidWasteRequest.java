package com.dradetix.android.entity.request;

/**
 * 运输企业其他月度上报请求实体
 */
public class ReportSolidWasteRequest {
    /**
     * 此上报的主键
     */
    public String id;
    /**
     * 上报月份
     */
    public String reportYearMonth;
    /**
     * 上报类别
     */
    public String hazardousWasteType;
    /**
     * 月产量
     */
    public String monthOutput;
    /**
     * 安全处置方式与处置量文本内容
     */
    public String dispositionAndDisposition;
}
