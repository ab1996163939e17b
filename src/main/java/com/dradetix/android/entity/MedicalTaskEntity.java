package com.dradetix.android.entity;

import com.dradetix.baseproject.app.PageModel;

import java.io.Serializable;

/**
 * <pre>
 *     desc   : 医疗废物 -> 接收任务列表实体
 * </pre>
 */

public class MedicalTaskEntity extends PageModel implements Serializable {

    // 联单ID
    public String transfeTicketId;

    // 申请公司名称
    public String applyCompanyName;

    //本次外运重量
    public String hazardousWasteWeight;

    //运输公司司机
    public String transportCompanyDriver;

    //运输公司车牌号
    public String transportCompanyCarNumber;

    //危废个数
    public String hazardousWasteAmount;

    //危废重量（临时）
    public String temporaryWeight;

    //数量（临时）
    public String temporaryNum;

    //出库时间
    public String produceOutStorageTime;

    /**
     * The record id, separate from transfeTicketId, which holds the linked transfer ticket.
     */
    public String id;

}
