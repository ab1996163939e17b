/*
 * Shows a three-step certification progress screen for the current company. initData logs in again
 * with the user name and password saved in SharedPrefsHelper, showing the loading indicator on
 * subscribe and hiding it when the call ends. On success it calls updateProgress, which reads the
 * company info from AccessUtils and sets each step's icon, status line and time line from its
 * verifyStatus. The origin extra set by start decides whether leaving the screen goes to
 * LoginActivity and closes other activities or just goes back normally.
 */
package com.dradetix.android.ui.mine.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.dradetix.android.R;
import com.dradetix.android.api.AuthService;
import com.dradetix.android.api.InstanceCache;
import com.dradetix.android.app.ResponseObserver;
import com.dradetix.android.app.util.AccessUtils;
import com.dradetix.android.app.util.SpanUtils;
import com.dradetix.android.entity.CompanyInfoEntity;
import com.dradetix.android.entity.response.BaseResponse;
import com.dradetix.android.entity.response.LoginResponse;
import com.dradetix.android.ui.login.activity.LoginActivity;
import com.dradetix.baseproject.app.AppManager;
import com.dradetix.baseproject.base.BaseTitleActivity;
import com.dradetix.baseproject.util.SharedPrefsHelper;
import com.dradetix.baseproject.util.ToastUtils;

import io.reactivex.disposables.Disposable;

/**
 * 认证进度
 */

public class CertificationProgressActivity extends BaseTitleActivity {
    /**
     * Stores from under the origin key, which both back handlers compare with toLogin; the context
     * is used only to build the intent, which is launched through ToastUtils.startActivity.
     */
    public static void start(Context context,String from) {
        Intent intent = new Intent(context, CertificationProgressActivity.class);
        intent.putExtra("origin",from);
        ToastUtils.startActivity(intent);
    }
    @BindView(R.id.img01)
    ImageView img01;
    @BindView(R.id.tv_operate_status)
    TextView tvOperateStatus;
    @BindView(R.id.tv_operate_time)
    TextView tvOperateTime;
    @BindView(R.id.img02)
    ImageView img02;
    @BindView(R.id.tv_environmental_status)
    TextView tvEnvironmentalStatus;
    @BindView(R.id.tv_environmental_time)
    TextView tvEnvironmentalTime;
    @BindView(R.id.img03)
    ImageView img03;
    @BindView(R.id.tv_status)
    TextView tvStatus;
    @BindView(R.id.tv_time)
    TextView tvTime;

    /**
     * Replaced on each updateProgress call with the result of AccessUtils.getCompanyInfo() and
     * read only inside that method.
     */
    private CompanyInfoEntity companyInfo;



    /**
     * TextUtils.isEmpty treats null and "" alike, so both become a single space; an empty value
     * yields 审核时间： followed by a space, passed to SpanUtils.createColoredText with the light-gray
     * resource color and black.
     */
    private void setAuditTime(TextView textView, String value) {
        if(TextUtils.isEmpty(value)) value = " ";
        textView.setText(SpanUtils.createColoredText("审核时间："+value,getResources().getColor(R.color.text_color_light_gray),Color.BLACK));
    }

    /**
     * isPass true gives 审核状态：审核通过 with #009944, false gives 审核状态：等待审核 with #0066CF; the light-gray
     * resource color is passed alongside.
     */
    private void setAuditStatus(TextView textView, boolean isPass) {
        String value = "审核状态：";
        String text = isPass?value+"审核通过":value+"等待审核";
        int color = isPass?Color.parseColor("#009944"):Color.parseColor("#0066CF");
        textView.setText(SpanUtils.createColoredText(text,getResources().getColor(R.color.text_color_light_gray),color));
    }

    /**
     * Has the shape of RxJava's Consumer<Disposable> so it can serve as a method reference in
     * doOnSubscribe; the disposable itself is ignored.
     */
    private void onLoginSubscribe(Disposable disposable) throws Exception {
        showLoading();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_certification_progress;
    }


    /**
     * Nothing to set up here; all content is filled in after the login response arrives.
     */
    @Override
    protected void initView() {

    }

    @Override
    protected void initData() {
        // Both values come from keys written elsewhere; whatever getString returns for a missing
        // key is sent to login unchanged.
        String userName =  SharedPrefsHelper.getInstance().getString("userName");
        String userPassword =  SharedPrefsHelper.getInstance().getString("userPassWord");
        // doOnSubscribe shows the loader as the request starts and doFinally hides it after
        // success, error or disposal.
        InstanceCache.getInstance(AuthService.class).login(userName,userPassword)
                .doOnSubscribe(this::onLoginSubscribe)
                .doFinally(this::hideLoading)
                .subscribe(new ResponseObserver<BaseResponse<LoginResponse>>(this) {
                    @Override
                    protected void onSuccess(BaseResponse<LoginResponse> baseResponse) {
                        // Only a successful response reaches updateProgress; on other outcomes the
                        // progress views keep their layout defaults.
                        updateProgress();
                    }
                });

    }

    @Override
    public String getTitleText() {
        return "认证进度";
    }

    /**
     * Each step that has been reached gets a solid icon, a passed status and its time. A step not
     * yet reached gets a hollow icon, a pending status and a blank time.
     */
    public void updateProgress() {

        companyInfo = AccessUtils.getCompanyInfo();
        // A null status skips every update; a switch on a null String would otherwise throw
        // NullPointerException.
        if(companyInfo.verifyStatus != null){
            switch (companyInfo.verifyStatus){
                case "APPLY":
                    img01.setImageResource(R.mipmap.ic_hollow_circle);
                    img02.setImageResource(R.mipmap.ic_hollow_circle);
                    img03.setImageResource(R.mipmap.ic_hollow_circle);
                    //已经申请但未认证
                    setAuditStatus(tvOperateStatus,false);
                    setAuditStatus(tvEnvironmentalStatus,false);
                    setAuditStatus(tvStatus,false);

                    setAuditTime(tvOperateTime,"");
                    setAuditTime(tvEnvironmentalTime,"");
                    setAuditTime(tvTime,"");

                    break;
                // Only the first step has passed, so only it shows platformVerifyTime: one solid
                // and two hollow circles.
                case "PLAT_SUCCESS":
                    img01.setImageResource(R.mipmap.ic_solid_circle);
                    img02.setImageResource(R.mipmap.ic_hollow_circle);
                    img03.setImageResource(R.mipmap.ic_hollow_circle);

                    setAuditStatus(tvOperateStatus,true);
                    setAuditStatus(tvEnvironmentalStatus,false);
                    setAuditStatus(tvStatus,false);

                    setAuditTime(tvOperateTime,companyInfo.platformVerifyTime);
                    setAuditTime(tvEnvironmentalTime,"");
                    setAuditTime(tvTime,"");
                    break;
                case "EPB_SUCCESS":
                    //已经认证完成
                    img01.setImageResource(R.mipmap.ic_solid_circle);
                    img02.setImageResource(R.mipmap.ic_solid_circle);
                    img03.setImageResource(R.mipmap.ic_solid_circle);

                    setAuditStatus(tvOperateStatus,true);
                    setAuditStatus(tvEnvironmentalStatus,true);
                    setAuditStatus(tvStatus,true);

                    // The second and third steps both show epbVerifyTime.
                    setAuditTime(tvOperateTime,companyInfo.platformVerifyTime);
                    setAuditTime(tvEnvironmentalTime,companyInfo.epbVerifyTime);
                    setAuditTime(tvTime,companyInfo.epbVerifyTime);
                    break;
                // Any other status leaves all nine views as they were.
                default:
                    break;
            }
        }
    }

    @Override
    public void onBackPressed() {
        // For the toLogin origin, LoginActivity is started first and AppManager is then asked to
        // finish every activity except LoginActivity; other origins take the default back
        // behavior.
        if(getIntent().getStringExtra("origin").equals("toLogin")) {
           ToastUtils.startActivity(LoginActivity.class);
           AppManager.getInstance().finishAllExcept(LoginActivity.class);
        } else {
            super.onBackPressed();
        }
    }


    @Override
    public void onBackClick() {
        // Mirrors onBackPressed so both back paths behave the same way.
        if(getIntent().getStringExtra("origin").equals("toLogin")) {
           ToastUtils.startActivity(LoginActivity.class);
           AppManager.getInstance().finishAllExcept(LoginActivity.class);
        } else {
            super.onBackClick();
        }
    }
}
