/*
 * Unwraps BaseResponse envelopes: a response whose isSuccess is false is sent to BaseObserver's
 * onError as a ServerCodeErrorException, so subclasses only implement onSuccess for successful
 * data.
 */
package com.dradetix.android.app;

import com.dradetix.android.app.exception.ServerCodeErrorException;
import com.dradetix.android.entity.response.BaseResponse;
import com.dradetix.baseproject.contract.DisposableOwner;

/**
 * 用于解析响应数据的RxJavaObserver
 * 子类无需再次判断是否成功，直接处理响应数据
 *
 */

public abstract class ResponseObserver<T> extends BaseObserver<T> {
    public ResponseObserver(DisposableOwner owner) {
        super(owner);
    }

    protected abstract void onSuccess(T t);

    @Override
    public void onNext(T t) {
        // Values that are not a BaseResponse skip the check and go straight to onSuccess.
        if (t instanceof BaseResponse) {
            BaseResponse baseResponse = (BaseResponse) t;
            if (!baseResponse.isSuccess()) {
                onError(new ServerCodeErrorException(baseResponse.getCode(), baseResponse.getMsg()));
                return;
            }
        }
        onSuccess(t);
    }
}
