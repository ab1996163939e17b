/*
 * Represents a department and its staff for choosing who created a transfer ticket. The
 * constructor starts it unselected, and userList starts as an empty list rather than null.
 */
package com.dradetix.android.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * <pre>
 *     desc   : 联单创建部门及人员 实体
 * </pre>
 */

public class StandingBookUserEntity {

    //id
    public String id;

    //名称
    public String name;

    //是否选择
    public boolean select;

    //具体人员信息
    public List<StockOpUserEntity> userList = new ArrayList<>();

    public StandingBookUserEntity(String id, String name) {
        this.id = id;
        this.name = name;
        this.select = false;
    }

}
