/*
 * Base RxJava observer for network calls: it registers each subscription's Disposable with the
 * owner passed to the constructor, and turns any failure into a short toast for the user. onError
 * sorts the throwable by type: unreachable host, timeout, HTTP status, parse failure, or a server
 * business code. For HTTP 401 or business code "401" it also opens a dialog that cannot be
 * cancelled and leads to LoginActivity. Subclasses supply onNext, and onComplete does nothing.
 */
package com.dradetix.android.app;

import android.app.Activity;
import android.content.DialogInterface;
import android.net.ParseException;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;

import com.dradetix.android.app.exception.ServerCodeErrorException;
import com.dradetix.android.ui.login.activity.LoginActivity;
import com.dradetix.baseproject.app.AppManager;
import com.dradetix.baseproject.contract.DisposableOwner;
import com.dradetix.baseproject.util.LogUtils;
import com.dradetix.baseproject.util.ToastUtils;
import com.google.gson.JsonParseException;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import org.json.JSONException;

import retrofit2.HttpException;

/**
 * 网络请求结果订阅者抽象父类
 * 负责处理请求返回的异常，并在订阅时登记网络请求的Disposable
 *
 */

public abstract class BaseObserver<T> implements Observer<T> {
    /**
     * Must be non-null, because onSubscribe calls addDisposable on it without a check.
     */
    private DisposableOwner disposables;

    public BaseObserver(DisposableOwner disposables) {
        this.disposables = disposables;
    }


    /**
     * 根据HTTP异常请求结果码返回自定义错误信息
     *
     * @param e 异常
     * @return 返回自定义错误信息
     */
    private String getErrorMessage(HttpException e) {
        // Only 500, 404, 403 and 307 get fixed texts; any other status, including 401, falls back
        // to the exception's own message.
        if (e.code() == 500) {
            return "服务器发生错误";
        } else if (e.code() == 404) {
            return "请求地址不存在";
        } else if (e.code() == 403) {
            return "请求被服务器拒绝";
        } else if (e.code() == 307) {
            return "请求被重定向到其他页面";
        } else {
            return e.message();
        }
    }

    private void showLoginExpiredDialog() {
        // The dialog needs a live Activity, so nothing is shown when no Activity is on top or when
        // the user is already on LoginActivity.
        Activity topAct = AppManager.getInstance().getTopActivity();
        if (topAct != null && !(topAct instanceof LoginActivity)) {
            new AlertDialog.Builder(topAct)
                    .setTitle("提示")
                    .setMessage("登录已过期，请重新登录！")
                    .setCancelable(false)
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            // Login is started before the other screens are closed, so
                            // LoginActivity is the one left once finishAllExcept has finished
                            // everything else.
                            ToastUtils.startActivity(LoginActivity.class);
                            AppManager.getInstance().finishAllExcept(LoginActivity.class);
                        }
                    })
                    .create()
                    .show();
        }
    }

    @Override
    public void onSubscribe(Disposable d) {
        disposables.addDisposable(d);
    }

    @Override
    public void onComplete() {
        // 完成时不需要额外处理
    }

    @Override
    public void onError(Throwable e) {
        LogUtils.debug("Catch-Error", e.getMessage());
//      显示错误信息
        String message = "未知错误";

        if (e instanceof UnknownHostException) {
            message = "网络不可用";
        } else if (e instanceof SocketTimeoutException) {
            message = "请求网络超时";
        } else if (e instanceof HttpException) {
            HttpException httpEx = (HttpException) e;
            message = getErrorMessage(httpEx); //根据code确定错误信息
            // A 401 gets both the toast text from getErrorMessage and the re-login dialog.
            if (httpEx.code() == 401) {
                showLoginExpiredDialog();
            }
        } else if (e instanceof JsonParseException
                || e instanceof ParseException
                || e instanceof JSONException) {
            message = "数据解析错误";
        } else if (e instanceof ServerCodeErrorException) {
            // For example, a ServerCodeErrorException with message "X" and code "1002" gives the
            // toast "X，错误码：1002".
            message = e.getMessage() + "，错误码：" + ((ServerCodeErrorException) e).getCode();
            // The code is compared as a string, so only an exact "401" opens the dialog.
            if ("401"
                    .equals(((ServerCodeErrorException) e).getCode())) {
                showLoginExpiredDialog();
            }
        }
        LogUtils.debug(e.getMessage());
        // Only an HTTP message that falls through getErrorMessage can be empty or null here, and
        // in that case no toast is shown.
        if (!TextUtils.isEmpty(message)) {
            ToastUtils.showToast(message);
        }

    }


}
