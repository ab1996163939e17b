/*
 * Pageable, serializable record of one hazardous waste handling report: who reported it and when,
 * the waste info and name, a numeric weight, the report type, the contact person, and details of
 * the outward trip.
 */
package com.dradetix.android.entity.report;

import com.dradetix.android.entity.StatusEntity;
import com.dradetix.android.entity.User;
import com.dradetix.android.entity.WasteInfoEntity;
import com.dradetix.baseproject.app.PageModel;

import java.io.Serializable;

/**
 * 危废处理情况记录实体
 */
public class ManagmentEntity extends PageModel implements Serializable {
    /**
     * 上报id
     */
    public String id;
    /**
     * 上报用户信息
     */
    public User reportUser;
    /**
     * 上报时间
     */
    public String reportTime;
    /**
     * 危废类别
     */
    public WasteInfoEntity hazardousWasteInfo;
    /**
     * 重量
     */
    public double weight;
    /**
     * 上报类型
     */
    public StatusEntity reportType;
    /**
     * 联系人
     */
    public String linkman;
    /**
     * 危险废物名称
     */
    public String hazardousWasteName;
    /**
     * 危险废物外出目的description
     */
    public String outPurpose;
    /**
     * Kept as raw text, separate from reportTime, and never parsed here.
     */
    public String createTime;
    /**
     * 是否自运外出
     */
    public String selfType;
}
