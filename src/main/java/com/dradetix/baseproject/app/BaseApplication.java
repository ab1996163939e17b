/*
 * Abstract Application that, at process start, registers activity lifecycle callbacks and builds
 * one shared OkHttp client and Retrofit instance from the subclass's request hook and base URL. It
 * then initialises the AppManager and SharedPrefsHelper singletons with itself, and on terminate
 * releases AppManager and unregisters the callbacks.
 */
package com.dradetix.baseproject.app;

import android.app.Application;

import com.dradetix.baseproject.lifecycle.AppLifecycleCallbacks;
import com.dradetix.baseproject.http.RequestResponseHook;
import com.dradetix.baseproject.http.ServiceFactory;
import com.dradetix.baseproject.http.log.RequestInterceptor;
import com.dradetix.baseproject.util.SharedPrefsHelper;
import com.dradetix.baseproject.gson.GsonStringFactory;
import com.google.gson.GsonBuilder;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * <p> application基类
 */
public abstract class BaseApplication extends Application {

    private OkHttpClient okHttpClient;
    private AppLifecycleCallbacks lifecycleCallbacks = new AppLifecycleCallbacks();

    /**
     * 获取http请求的配置类
     */
    protected abstract RequestResponseHook getHttpConfig();

    /**
     * 获取baseUrl
     * @return baseUrl
     */
    protected abstract String getBaseUrl();

    @Override
    public void onCreate() {
        super.onCreate();
        registerActivityLifecycleCallbacks(lifecycleCallbacks);

        RequestResponseHook config = getHttpConfig();
        // Requests pass first through the lambda, which lets the hook rewrite each request before
        // it proceeds. They then pass through RequestInterceptor, which sees the rewritten
        // request. getHttpConfig is read once here, and that config is captured for every call.
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .connectTimeout(30, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .writeTimeout(30, TimeUnit.SECONDS)
                .addInterceptor(chain ->
                    chain.proceed(config.onRequest(chain, chain.request()))
                )
                .addInterceptor(new RequestInterceptor(config));

        okHttpClient = builder.build();
        // Gson is built with GsonStringFactory registered, and the finished Retrofit is handed to
        // ServiceFactory so services share this client.
        Retrofit.Builder retrofitBuilder = new Retrofit.Builder()
                .client(okHttpClient)
                .baseUrl(getBaseUrl())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create(new GsonBuilder()
                        .registerTypeAdapterFactory(new GsonStringFactory()).create()));
        ServiceFactory.init(this, retrofitBuilder.build());

        // The singletons receive the Application only after networking is set up. AppManager needs
        // it before any startActivity(Class) call.
        AppManager.getInstance().init(this);
        SharedPrefsHelper.getInstance().init(this);
    }

    public OkHttpClient getOkHttpClient() {
        return okHttpClient;
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        AppManager.getInstance().release();
        unregisterActivityLifecycleCallbacks(lifecycleCallbacks);
    }


}
