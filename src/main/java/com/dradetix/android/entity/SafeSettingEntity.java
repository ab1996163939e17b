package com.dradetix.android.entity;

/**
 * <pre>
 *     desc   : 安全 -> 推送 实体
 * </pre>
 */

public class SafeSettingEntity {

    //名称
    public String name;

    //是否选择,true-选中,false-未选择
    public boolean isCheck;

    /**
     * Both fields are public as well and can be changed after construction.
     */
    public SafeSettingEntity(String name, boolean isCheck) {
        this.name=name;
        this.isCheck=isCheck;
    }
}
