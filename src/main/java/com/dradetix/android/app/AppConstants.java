package com.dradetix.android.app;

/**
 * 应用常量类
 *
 */
public class AppConstants {
    //app版本号
    public static int version = 1;
}
