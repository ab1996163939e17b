/*
 * Declares Retrofit endpoints for the app version check, feedback, banners, SMS and verification
 * codes, file upload, the captcha image and the registration agreement. Each method returns an
 * RxJava Observable except getCaptcha, which returns a Call over a raw body.
 */
package com.dradetix.android.api2;

import com.dradetix.android.entity.AboutUsEntity;
import com.dradetix.android.entity.BannerEntity;
import com.dradetix.android.entity.UpdateEntity;
import com.dradetix.android.entity.response.BaseResponse;

import io.reactivex.Observable;

import okhttp3.MultipartBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface CommonApi {
    /**
     * The leading slash makes Retrofit resolve the path from the host root, dropping any path on
     * the base URL. The same holds for every endpoint in these interfaces.
     */
    @GET("/appVersions/COMPANY_APP_ANDROID")
    Observable<BaseResponse<UpdateEntity>> getAppVersion();

    @POST("/feedbacks")
    Observable<BaseResponse> submitFeedback(@Body Object object);

    @GET("/banners/{id}")
    Observable<BaseResponse<BannerEntity>> getBanner(@Path("id")String id);

    @FormUrlEncoded
    @POST("/verifications/sendSms")
    Observable<BaseResponse> sendSms(@Field("phone")String phone
            ,@Field("sendType")String sendType);

    /**
     * Form-encoded, and captchCode is the wire field name, which must match the server exactly as
     * written.
     */
    @POST("/verifications/send")
    @FormUrlEncoded
    Observable<BaseResponse> sendVerificationCode(@Field("phone")String phone
            ,@Field("captchCode")String code,@Field("sendType")String sendType);

    @FormUrlEncoded
    @POST("/verifications/sendSmsForget")
    Observable<BaseResponse> sendSmsForget(@Field("phone")String phone
            ,@Field("captchCode")String code,@Field("sendType")String sendType);


    /**
     * The MultipartBody.Part carries its own name and headers, so the caller builds the whole
     * part. The payload comes back as a String.
     */
    @POST("/file/upload")
    @Multipart
    Observable<BaseResponse<String>> uploadFile(@Part MultipartBody.Part file);

    /**
     * Returns a Call rather than an Observable, so the caller must execute or enqueue it and close
     * the ResponseBody. The header asks caches not to serve a stored response.
     */
    @Headers("Cache-Control:no-cache")
    @GET("/captcha")
    Call<ResponseBody> getCaptcha(@Query("time") long time);

    @GET("/nodes/register_agreement")
    Observable<BaseResponse<AboutUsEntity>> getRegisterAgreement();

}
