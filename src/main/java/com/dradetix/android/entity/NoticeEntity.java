package com.dradetix.android.entity;

import com.dradetix.baseproject.app.PageModel;

/**
 * <pre>
 *     desc   : 消息 -> 消息类型 实体
 * </pre>
 */

public class NoticeEntity extends PageModel {

    //id
    public String id;

    //发布时间
    public String publishTime;

    //消息
    public Message message;

    //已读、未读
    public IsRead isReaded;


    /**
     * The read state as a name/value pair, held in the field isReaded.
     */
    public class IsRead{

        //名字
        public String name;

        //值
        public String value;

    }

    /**
     * Inside NoticeEntity this Message shadows android.os.Message, so a file that uses both needs
     * a qualified name.
     */
    public class Message{

        //titleID
        public String id;

        //title
        public String title;

        //消息
        public String content;

        //消息类型
        public Type type;

        //企业
        public Company company;

    }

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
