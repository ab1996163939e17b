package com.dradetix.android.entity;

import java.util.List;

/**
 * <pre>
 *     desc   : 危废转移单联详情 -> 合同详情 实体
 * </pre>
 */

public class ContractDetailsEntity {


    //ID
    public String id;


    //合同编号
    public String contractNo;

    //集合
    public List<ProductWasteEntity> hwInfo;

}
