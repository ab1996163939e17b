package com.dradetix.android.entity;

/**
 * <pre>
 *     desc   : 医疗废物 -> 单一废物详情 实体
 * </pre>
 */

public class SingleScanCodeEntity {

    //单位名称
    public String companyName;

    //联单id
    public String transfeTicketId;

    //收运日期
    public String date;

    //收运状态
    public String status;

    //重量
    public String weight;

    //医疗废物类别
    public String medicalType;

    //来源
    public String source;
}
