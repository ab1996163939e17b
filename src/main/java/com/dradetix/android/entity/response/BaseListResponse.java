package com.dradetix.android.entity.response;

/**
 * 分页列表的返回结构，data 为 ListEntity
 */
public class BaseListResponse<T> extends BaseResponse<ListEntity<T>> {
}
