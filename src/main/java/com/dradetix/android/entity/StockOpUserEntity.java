package com.dradetix.android.entity;

/**
 * <pre>
 *     desc   : 盘库添加 -> 用户 -> 职工 实体
 * </pre>
 */

public class StockOpUserEntity {

    public String id;

    public String mobileNumber;

    public String realname;

    public Department department;


    /**
     * Static nested, so it can be built without an outer StockOpUserEntity.
     */
    public static class Department {
        public String id;
        public String name;
    }


}
