/*
 * Request and response hook that keeps API calls logged in. onRequest stamps each outgoing request
 * with the module type, the app version and two stored session values, "cookie" and "cookie_n".
 * onResponse saves any SESSION Set-Cookie into "cookie". On a 401 it logs in again through
 * refreshSession and retries once, and on a 307 it resends to the Location path through the
 * application's own OkHttp client. refreshSession also stores the new token, user and company info
 * from the login reply.
 */
package com.dradetix.android.app.interceptor;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.dradetix.android.app.AppApplication;
import com.dradetix.android.app.util.AccessUtils;
import com.dradetix.android.entity.response.BaseResponse;
import com.dradetix.android.entity.response.LoginResponse;
import com.dradetix.baseproject.app.AppManager;
import com.dradetix.baseproject.http.RequestResponseHook;
import com.dradetix.baseproject.util.SharedPrefsHelper;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;

import okhttp3.FormBody;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 可在其中获取和更新请求签名
 *
 */
public class AuthInterceptor implements RequestResponseHook {
    private Context context;

    public AuthInterceptor(Context context) {
        this.context = context;
    }



    /**
     * Posts the stored userName and password to the login endpoint, blocking the calling thread.
     * It saves the returned session into "cookie_n" and returns the SESSION Set-Cookie header, or
     * "" when there is none.
     */
    private String refreshSession() throws IOException {
        String userName = SharedPrefsHelper.getInstance().getString("userName");
        String password = SharedPrefsHelper.getInstance().getString("userPassWord");


        // A fresh client has no interceptors, so the login call does not pass back through this
        // hook and cannot loop on its own 401.
        OkHttpClient client = new OkHttpClient();
        FormBody body = new FormBody.Builder()
                .add("userName", userName)
                .add("password", password)
                .build();
        Request request = new Request.Builder()
                .url("http://api.backend.example:8080/appLogin/login")
                .post(body)
                .build();
        Response response = client.newCall(request).execute();
        if (response != null) {
            if (response.body() != null) {
                // string() consumes the body, which can be read only once; only headers are used
                // after this.
                String response_body = response.body().string();
                BaseResponse<LoginResponse> key = new Gson().fromJson(response_body, new TypeToken<BaseResponse<LoginResponse>>() {
                }.getType());
                // Stored token, user and company info change only when the body parses with
                // non-null data; otherwise the earlier values stay.
                if (key != null && key.getData() != null) {
                    SharedPrefsHelper.getInstance().putString("cookie_n", key.getData().session);
                    SharedPrefsHelper.getInstance().putObject("sp_user_info", key.getData().getUser());
                    SharedPrefsHelper.getInstance().putObject("sp_company_info", key.getData().getCompanyInfo());
                }

            }
            String sessionKey = "";
            // When several headers contain SESSION, the last one wins.
            for (String cookie : response.headers("Set-Cookie")) {
                if (cookie.contains("SESSION")) {
                    sessionKey = cookie;
                }
            }

            return sessionKey;
        }
        return "";
    }

    /**
     * ------------------------------请求和响应预处理功能-------------------------------------------
     */

    @NonNull
    @Override
    // 可选，重写可针对请求添加或更改请求的公用参数、头等信息，
    public Request onRequest(@NonNull Interceptor.Chain chain, @NonNull Request request) {
        // Both default to "", so before any login the headers go out with empty values.
        String cookie = SharedPrefsHelper.getInstance().getString("cookie", "");
        String cookie_new = SharedPrefsHelper.getInstance().getString("cookie_n", "");


//        添加cookie进行请求
        Request.Builder builder = chain.request().newBuilder()
                .header("companyType", AccessUtils.getCurrentModuleType().toLowerCase())
                .header("app_version", "android_144")
                .header("cookie", cookie)
                .header("x-auth-token", cookie_new);
        return builder.build();
    }


    @NonNull
    @Override
    // 可选，重写可拦截本次请求的响应、本请求失败时重发等操作
    public Response onResponse(@Nullable String result, @NonNull Interceptor.Chain chain, @NonNull Response response) throws IOException {
        String sessionKey = "";


        // Only one retry is made: the retried response is returned directly, without another pass
        // through this method.
        if (response.code() == 401) {
//             重新登录
            sessionKey = refreshSession();
            // An empty result leaves the stored cookie unchanged, while the retry header uses
            // sessionKey exactly as returned.
            if (!TextUtils.isEmpty(sessionKey)) {
                SharedPrefsHelper.getInstance().putString("cookie", sessionKey);
            }
            return chain.proceed(chain.request().newBuilder()
                    .header("cookie", sessionKey)
                    .build());
        } else if (response.code() == 307) {
//          处理重定向  使用另一个OKHTTPCLIENT
            String url = response.header("Location");
            Request request_307 = chain.request().newBuilder()
                    .url("http://api.backend.example:8080" + url)
                    .build();
            // This is a separate call on the application's client rather than chain.proceed, so it
            // is a new call with its own URL, and its response replaces the 307.
            Response response_307 = ((AppApplication) AppManager.getInstance().getApplication())
                    .getOkHttpClient()
                    .newCall(request_307)
                    .execute();

            return response_307;
        }
//      获取 相应头 cookie信息并 保存
        for (String cookie : response.headers("Set-Cookie")) {
            if (cookie.contains("SESSION")) {
                sessionKey = cookie;
            }
        }
        if (!TextUtils.isEmpty(sessionKey)) {
            SharedPrefsHelper.getInstance().putString("cookie", sessionKey);
        }
        return response;
    }
}
