/*
 * One page of results: rows holds the items, while size and totalRecords are ints that stay 0 if
 * never set.
 */
package com.dradetix.android.entity.response;

import java.util.List;

/**
 * 分页数据
 */
public class ListEntity<T> {

    private List<T> rows;
    private int size;
    private int totalRecords;

    public List<T> getRows() {
        return rows;
    }

    public int getSize() {
        return size;
    }

    public int getTotalRecords() {
        return totalRecords;
    }
}
