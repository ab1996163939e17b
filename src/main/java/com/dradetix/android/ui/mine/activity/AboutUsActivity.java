/*
 * Reuses AgreementActivity's layout, loading and WebView display, and changes only the request,
 * which goes to UserManagementService.fetchAboutUs, and the title.
 */
package com.dradetix.android.ui.mine.activity;

import com.dradetix.android.api.InstanceCache;
import com.dradetix.android.api.UserManagementService;
import com.dradetix.android.entity.AboutUsEntity;
import com.dradetix.android.entity.response.BaseResponse;
import com.dradetix.android.ui.login.activity.AgreementActivity;
import com.dradetix.baseproject.util.ToastUtils;

import io.reactivex.Observable;

/**
 * 关于我们：与用户协议同一页面，文本取自关于我们
 */
public class AboutUsActivity extends AgreementActivity {

    /**
     * Static launcher that needs no Context; it starts the activity through
     * ToastUtils.startActivity.
     */
    public static void start() {
        ToastUtils.startActivity(AboutUsActivity.class);
    }

    @Override
    protected Observable<BaseResponse<AboutUsEntity>> loadText() {
        return InstanceCache.getInstance(UserManagementService.class).fetchAboutUs();
    }

    @Override
    public String getTitleText() {
        return "关于我们";
    }
}
