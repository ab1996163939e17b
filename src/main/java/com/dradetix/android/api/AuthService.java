/*
 * Wraps the LoginApi endpoints as RxJava Observables that run the request on the io scheduler and
 * deliver results on the Android main thread. ServiceHolder builds the LoginApi instance from
 * getServiceClass and hands it out through getService(). Each public method makes one call and
 * applies the same pair of schedulers. Only login adds a step: it writes the credentials and
 * session details into SharedPrefsHelper before the caller receives the response.
 */
package com.dradetix.android.api;

import com.dradetix.android.entity.request.RegisterRequest;
import com.dradetix.android.entity.response.BaseResponse;
import com.dradetix.android.entity.response.LoginResponse;
import com.dradetix.android.api2.LoginApi;
import com.dradetix.baseproject.http.ServiceHolder;
import com.dradetix.baseproject.util.SharedPrefsHelper;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * 用户鉴权相关的service
 */

public class AuthService extends ServiceHolder<LoginApi> {
    @Override
    protected Class<LoginApi> getServiceClass() {
        return LoginApi.class;
    }

    /**
     * The map step sits before observeOn, so the preferences are written before the main thread
     * sees the response; if saveLoginSession throws, map turns the exception into onError.
     */
    public Observable<BaseResponse<LoginResponse>> login(String userName, String passWord) {
        return getService().login(userName, passWord)
                .map(response -> saveLoginSession(userName, passWord, response))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<BaseResponse> logout() {
        return getService().logout()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<BaseResponse> register(RegisterRequest registerRequest) {
        return getService().register(registerRequest)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<BaseResponse> resetPassword(String phone, String code, String password) {
        return getService().updatePassword(phone, code, password)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 登录成功后保存账号、会话、用户、公司信息及权限列表
     *
     * @param response
     * @return
     * @throws Exception
     */
    private static BaseResponse<LoginResponse> saveLoginSession(String userName, String password, BaseResponse<LoginResponse> response) throws Exception {
        // Nothing is stored unless both the data and its user are non-null, and the response is
        // returned unchanged either way, so callers must still check the result themselves.
        if (response.getData() != null) {
            if (((LoginResponse) response.getData()).getUser() != null) {
                SharedPrefsHelper.getInstance().putString("userName", userName);
                SharedPrefsHelper.getInstance().putString("userPassWord", password);
                // These key names must match whatever code reads the values back from
                // SharedPrefsHelper.
                SharedPrefsHelper.getInstance().putString("cookie_n", ((LoginResponse) response.getData()).session);
                SharedPrefsHelper.getInstance().putObject("sp_user_info", ((LoginResponse) response.getData()).getUser());
                SharedPrefsHelper.getInstance().putObject("sp_company_info", ((LoginResponse) response.getData()).getCompanyInfo());
                SharedPrefsHelper.getInstance().putList("permission_list", ((LoginResponse) response.getData()).permissions);
            }
        }
        // The same object is passed on, so subscribers get exactly what the server sent.
        return response;
    }
}
