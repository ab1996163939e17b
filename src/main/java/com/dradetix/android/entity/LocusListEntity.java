package com.dradetix.android.entity;

import com.dradetix.android.app.util.NumberUtils;
import com.dradetix.baseproject.app.PageModel;

/**
 * <pre>
 *     desc   : 出库任务 -> 现场处置 -> 任务列表 实体
 * </pre>
 */

public class LocusListEntity extends PageModel {

    //ID
    public String id;

    //联单id
    public String transfeTicketId;

    //申请公司名称
    public String applyCompanyName;

    //接收公司名称
    public String receiveCompanyName;

    //重量
    public String hazardousWasteWeight;

    //完成时间
    public String endTime;

    //开始时间
    public String startTime;

    //申请日期
    public String applyDate;

    //外运目的
    public Status outwardTransportPurpose;

    /**
     * The weight is formatted on read, and the raw field keeps the text as received.
     */
    public String getHazardousWasteWeight() {
        return NumberUtils.formatCoordinate(hazardousWasteWeight);
    }

    /**
     * A name/value pair holding the outward transport purpose.
     */
    public class Status {

        //名称
        public String name;

        //值
        public String value;
    }

}
