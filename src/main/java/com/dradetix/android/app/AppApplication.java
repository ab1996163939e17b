/*
 * Plugs this app's HTTP hook and base address into the shared base application, and at startup
 * sets up location, turns off library logging, and initialises the push SDK and its crash handler.
 */
package com.dradetix.android.app;

import android.content.Context;
import android.support.multidex.MultiDex;

import cn.jpush.android.api.JPushInterface;

import com.dradetix.android.app.interceptor.AuthInterceptor;
import com.dradetix.android.app.util.LocationHelper;
import com.dradetix.baseproject.app.BaseApplication;
import com.dradetix.baseproject.http.RequestResponseHook;
import com.dradetix.baseproject.util.LogUtils;

public class AppApplication extends BaseApplication {

    @Override
    // 可选，初始化网络请求配置
    protected RequestResponseHook getHttpConfig() {
        // Each call builds a new AuthInterceptor bound to the application context, so its
        // stored-session lookups and re-login work no matter which screen is active.
        return new AuthInterceptor(this);
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // MultiDex has to be installed here, before onCreate runs, so that classes packed into
        // secondary dex files can be loaded.
        MultiDex.install(base);
    }

    @Override
    protected String getBaseUrl() {
        return "http://api.backend.example:8080";

    }

    @Override
    public void onCreate() {
        super.onCreate();
        LocationHelper.initLocation(this);

        LogUtils.setEnabled(false);//关闭日志
        JPushInterface.setDebugMode(false);
        JPushInterface.init(this);

        JPushInterface.initCrashHandler(this);
    }
}
