package com.dradetix.android.entity;

import java.util.List;

/**
 * <pre>
 *     desc   : banner 实体
 * </pre>
 */

public class BannerEntity {

    //栏目 id
    public String id;

    //标题
    public String title;

    //描述
    public String description;

    /**
     * The images listed under this banner, each with its own jump url.
     */
    public List<BannerListEntity> pictures;

}
