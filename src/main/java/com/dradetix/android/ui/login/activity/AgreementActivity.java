/*
 * Shows a title and an HTML body fetched from the server in a WebView. loadText supplies the
 * request, so a subclass can change the source and keep the display logic. Loading is shown on
 * subscribe and hidden when the call finishes, whether it succeeds or fails.
 */
package com.dradetix.android.ui.login.activity;

import android.text.TextUtils;
import android.webkit.WebView;

import com.dradetix.android.R;
import com.dradetix.android.api.CommonModel;
import com.dradetix.android.api.InstanceCache;
import com.dradetix.android.app.ResponseObserver;
import com.dradetix.android.entity.AboutUsEntity;
import com.dradetix.android.entity.response.BaseResponse;
import com.dradetix.baseproject.base.BaseTitleActivity;

import io.reactivex.Observable;

/**
 * 用户协议
 */
public class AgreementActivity extends BaseTitleActivity {

    WebView mWebView;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_agreement;
    }

    @Override
    protected void initView() {
    }

    @Override
    protected void initData() {
        loadText().doOnSubscribe(d -> showLoading())
                .doFinally(this::hideLoading)
                .subscribe(new ResponseObserver<BaseResponse<AboutUsEntity>>(this) {
                    @Override
                    protected void onSuccess(BaseResponse<AboutUsEntity> res) {
                        AboutUsEntity text = res.getData();
                        // A response without data keeps the default title and leaves the page
                        // empty.
                        if (text == null) {
                            return;
                        }
                        // The server title replaces getTitleText only when it is non-empty.
                        if (!TextUtils.isEmpty(text.title)) {
                            titleBar.setTitleText(text.title);
                        }
                        // With a null base URL the body is loaded as UTF-8 HTML text.
                        mWebView.loadDataWithBaseURL(null, text.body, "text/html; charset=utf-8", "utf-8", null);
                    }
                });
    }

    /**
     * AboutUsActivity overrides this to fetch different text.
     */
    protected Observable<BaseResponse<AboutUsEntity>> loadText() {
        return InstanceCache.getInstance(CommonModel.class).getRegisterAgreement();
    }

    @Override
    public String getTitleText() {
        return "用户协议";
    }
}
