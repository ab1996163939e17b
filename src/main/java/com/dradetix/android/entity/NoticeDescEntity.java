package com.dradetix.android.entity;

/**
 * <pre>
 *     desc   : 消息 -> 消息类型 -> 消息详情 实体
 * </pre>
 */

public class NoticeDescEntity {


    //id
    public String id;

    //title
    public String title;

    //创建日期
    public String createTime;

    //消息
    public String content;

    //消息类型
    public Type type;

    //企业
    public Company company;


    /**
     * Type and Company mirror the inner classes of NoticeEntity but are distinct types and cannot
     * be assigned across.
     */
    public class Type{

        //名字
        public String name;

        //值
        public String value;

    }

    public class Company{
        //id
        public String id;

        //名字
        public String name;
    }




}
