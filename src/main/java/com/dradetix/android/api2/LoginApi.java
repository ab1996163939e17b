/*
 * Declares login, logout, registration and password update endpoints. login and updatePassword
 * send form fields, while register sends a body object through the configured converter.
 */
package com.dradetix.android.api2;

import com.dradetix.android.entity.response.BaseResponse;
import com.dradetix.android.entity.response.LoginResponse;

import io.reactivex.Observable;

import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;

public interface LoginApi {
    /**
     * The account argument goes out under the form field name userName.
     */
    @FormUrlEncoded
    @POST("/appLogin/login")
    Observable<BaseResponse<LoginResponse>> login(@Field("userName")String account
            , @Field("password")String password);

    @FormUrlEncoded
    @POST("/users/updatePassword")
    Observable<BaseResponse> updatePassword(@Field("phone")String phone
            , @Field("msgCode")String code, @Field("password")String pwd);

    @GET("/appLogin/logout")
    Observable<BaseResponse> logout();

    @POST("/users/register")
    Observable<BaseResponse> register(@Body Object object);
}
