package com.dradetix.android.entity;

/**
 * <pre>
 *     desc   : 认证地区 实体
 * </pre>
 */

public class CertificationRegionEntity {

    //id
    public String id;

    //名称
    public String name;

}
