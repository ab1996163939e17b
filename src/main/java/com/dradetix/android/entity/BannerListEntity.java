package com.dradetix.android.entity;

/**
 * <pre>
 *     desc   : banner 对应列表
 * </pre>
 */

public class BannerListEntity {

    //id
    public String id;

    //排序
    public String seqNum;

    //图片标题
    public String title;

    //图片路径
    public String pictureUrl;

    //跳转路径
    public String url;

}
