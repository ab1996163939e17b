package com.dradetix.android.entity;

/**
 * <pre>
 *     desc   : 关于我们 实体
 * </pre>
 */

public class AboutUsEntity {

    //标题
    public String title;

    //详情
    public String body;

}
