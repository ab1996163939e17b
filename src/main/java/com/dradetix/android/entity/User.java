package com.dradetix.android.entity;

import com.dradetix.android.entity.report.ReportUserEntity;

/**
 * 上报人、调度员等用户
 */
public class User extends ReportUserEntity {
}
