/*
 * Wraps the CommonApi service for shared features: image captcha, app version check, banners,
 * registration agreement, feedback, file upload and SMS or verification codes. Each public method
 * takes the service from the inherited getService(), calls one endpoint and returns its
 * Observable, with the work subscribed on the RxJava io scheduler and results observed on the
 * Android main thread, so a subscriber can touch views directly. getCaptcha is the only method
 * that does work of its own: it runs a raw Retrofit Call and decodes the reply bytes into a
 * Bitmap. No state is kept between calls.
 */
package com.dradetix.android.api;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.dradetix.android.api2.CommonApi;
import com.dradetix.android.entity.AboutUsEntity;
import com.dradetix.android.entity.BannerEntity;
import com.dradetix.android.entity.UpdateEntity;
import com.dradetix.android.entity.request.FeedBackRequest;
import com.dradetix.android.entity.response.BaseResponse;
import com.dradetix.baseproject.http.ServiceHolder;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;

public class CommonModel extends ServiceHolder<CommonApi> {

    /**
     * Hands the CommonApi class to the ServiceHolder base; getService() in every method below
     * returns a CommonApi built for it.
     */
    @Override
    protected Class<CommonApi> getServiceClass() {
        return CommonApi.class;
    }

    /**
     * 图片验证码
     */
    public Observable<Bitmap> getCaptcha() {
        // The Call is created right away on the calling thread, with the current millisecond time
        // so each request sends a different value, but it is only executed inside map on the io
        // thread, because subscribeOn sits above map.
        return Observable.just(getService().getCaptcha(System.currentTimeMillis()))
                .subscribeOn(Schedulers.io())
                .map(CommonModel::downloadBitmap)
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Runs the request synchronously, which is why the caller keeps it on the io scheduler; any
     * IOException thrown here reaches the subscriber's onError. If the bytes are not a decodable
     * image, decodeByteArray returns null, and RxJava 2's map reports that as an error instead of
     * emitting it.
     */
    private static Bitmap downloadBitmap(Call<ResponseBody> call) throws Exception {
        ResponseBody response = call.execute().body();
        byte[] bytes = response.bytes();
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }

    /**
     * 检查版本更新
     */
    public Observable<BaseResponse<UpdateEntity>> checkUpdate() {
        return getService()
                .getAppVersion()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 获取轮播广告
     */
    public Observable<BaseResponse<BannerEntity>> getBanners() {
        // The banner position is fixed to "app_index", so this only ever fetches that one set of
        // banners.
        return getService()
                .getBanner("app_index")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 注册协议
     */
    public Observable<BaseResponse<AboutUsEntity>> getRegisterAgreement() {
        return getService()
                .getRegisterAgreement()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 提交意见反馈
     */
    public Observable<BaseResponse> feedback(FeedBackRequest feedBackRequest) {
        return getService()
                .submitFeedback(feedBackRequest)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 上传文件
     */
    public Observable<BaseResponse<String>> uploadFile(File file) {
        //构建要上传的文件
        RequestBody requestFile = RequestBody.create(MediaType.parse("multipart/form-data"), file);
        // The part is sent under form field "file" and keeps the local file's own name as its
        // filename; the body is read from the File itself.
        MultipartBody.Part body = MultipartBody.Part.createFormData("file", file.getName(), requestFile);
        return getService()
                .uploadFile(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 发送短信验证码
     */
    public Observable<BaseResponse> sendSms(String phone, String sendType) {
        return getService()
                .sendSms(phone, sendType)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 获取手机验证码
     *
     * @param type 0:注册，1:忘记密码， 2：修改手机号
     */
    public Observable<BaseResponse> sendVerifyCode(String phone, String captCode, int type) {
        // Maps the numeric type onto the server's name, e.g. type 1 sends "FORGET_PASSWORD". Any
        // other type falls through default and sends paramType unchanged from its initial value.
        String paramType = "";
        switch (type) {
            case 0:
                paramType = "REGISTER";
                break;
            case 1:
                paramType = "FORGET_PASSWORD";
                break;
            case 2:
                paramType = "UPDATE_PHONE";
                break;
            default:
                break;
        }

        return getService()
                .sendVerificationCode(phone, captCode, paramType)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 忘记密码时发送短信验证码
     */
    public Observable<BaseResponse> sendSmsForget(String phone, String code, String sendType) {
        // Unlike sendSms, this variant also passes the code the user entered along with the phone
        // and send type.
        return getService()
                .sendSmsForget(phone, code, sendType)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
