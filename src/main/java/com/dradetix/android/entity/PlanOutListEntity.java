package com.dradetix.android.entity;

import com.dradetix.baseproject.app.PageModel;

import java.io.Serializable;
import java.util.List;

/**
 * <pre>
 *     desc   : 计划出库 实体
 * </pre>
 */

public class PlanOutListEntity extends PageModel implements Serializable {

    //出库计划ID
    public String id;

    //处置编号
    public String disposeNo;

    //计划处置时间
    public String planDisposeTime;

    //本次出库总重量(吨)
    public String weight;

    //批次列表
    public List<BatchListEntity> batchList;

    //处置类型
    public StatusEntity disposeType;

    //兼容类型
    public StatusEntity compatibilityType;

    //创建人
    public UserInfoEntity createUser;

    //创建时间
    public String createTime;


}
