/*
 * Base type for items paged by list screens, exposing a read-only maxId.
 */
package com.dradetix.baseproject.app;

/**
 * <p> 分页处理的model基类
 */

public class PageModel {

    private long maxId;

    public long getMaxId() {
        return maxId;
    }

}
