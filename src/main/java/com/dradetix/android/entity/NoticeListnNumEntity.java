package com.dradetix.android.entity;

/**
 * <pre>
 *     desc   : 消息 -> 消息数量 实体
 * </pre>
 */

public class NoticeListnNumEntity {

    //未读
    public int not_read_num;

    //已读
    public int read_num;
}
