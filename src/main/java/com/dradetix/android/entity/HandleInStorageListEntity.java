package com.dradetix.android.entity;

import java.util.List;

/**
 * <pre>
 *     desc   : 处置单位 -> 单品管理 -> 待入库 实体
 * </pre>
 */

public class HandleInStorageListEntity {


    //批次号
    public String batchNo;

    //危废联单编号
    public String transferTicketCode;


    //危废联单ID
    public String transferTicketId;


    //集合
    public List<ProductWasteEntity> hazardousWasteGenerateList;
}
