/*
 * Runs a password reset screen: the user enters a phone number, requests a verification code
 * through a dialog, then submits that code with a new password typed twice. Clicks arrive through
 * onViewClicked, and the code button checks the phone field before opening VerifyCodeDialog, whose
 * input is passed to sendVerifyCode. A successful send starts a 60-tick countdown on the code
 * button, and a successful reset closes the screen. Both network calls show a loading indicator on
 * subscribe and hide it in doFinally, so it is hidden whether the call succeeds, fails or is
 * disposed.
 */
package com.dradetix.android.ui.login.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.dradetix.android.R;
import com.dradetix.android.api.AuthService;
import com.dradetix.android.api.CommonModel;
import com.dradetix.android.api.InstanceCache;
import com.dradetix.android.app.ResponseObserver;
import com.dradetix.android.entity.response.BaseResponse;
import com.dradetix.android.ui.widget.dialog.VerifyCodeDialog;
import com.dradetix.baseproject.base.BaseActivity;
import com.dradetix.baseproject.util.ToastUtils;
import com.dradetix.baseproject.widget.EditTextLogin;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.Locale;
import java.util.concurrent.TimeUnit;

/**
 * 忘记密码
 */
public class GetBackPWActivity extends BaseActivity {
    @BindView(R.id.bt_resetpw)
    Button btResetpw;

    @BindView(R.id.etl_tel)
    EditTextLogin etlTel;
    @BindView(R.id.etl_code)
    EditTextLogin etlCode;
    @BindView(R.id.tv_verify_code)
    TextView tvVerifyCode;
    @BindView(R.id.etl_new_pw)
    EditTextLogin etlNewPw;
    @BindView(R.id.etl_new_pw_again)
    EditTextLogin etlNewPwAgain;

    @BindView(R.id.rl_back)
    RelativeLayout rlBack;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_get_back_pw;
    }

    @Override
    public boolean isStatusBarLight() {
        return true;
    }

    @Override
    protected void initView() {
        etlCode.setInputType(5);
    }

    @Override
    protected void initData() {
    }

    @Override
    public boolean isStatusBarDefault() {
        return true;
    }

    /* 发送验证码 */
    private void sendVerifyCode(String captcha) {
        // The captcha comes from VerifyCodeDialog, and the phone number is read again at send
        // time, so the field's current text is what gets sent.
        InstanceCache.getInstance(CommonModel.class).sendVerifyCode(etlTel.getInputText(), captcha, 1)
                .doOnSubscribe(this::onVerifyCodeSubscribe)
                .doFinally(this::hideLoading)
                .subscribe(new ResponseObserver<BaseResponse>(this) {
                    @Override
                    protected void onSuccess(BaseResponse baseResponse) {
                        ToastUtils.showToast("获取验证码成功！");
                        // The countdown starts only after the send succeeds, so a failed send
                        // leaves the code button usable.
                        startCountdown();
                    }
                });
    }
    private void onVerifyCodeSubscribe(Disposable d) throws Exception {
        showLoading();
    }

    private void resetPassword() {
        // All four fields must be non-empty before the passwords are compared; the first failing
        // check shows a toast and returns without any request.
        if (TextUtils.isEmpty(etlTel.getInputText())
                || TextUtils.isEmpty(etlCode.getInputText())
                || TextUtils.isEmpty(etlNewPw.getInputText())
                || TextUtils.isEmpty(etlNewPwAgain.getInputText())) {
            ToastUtils.showToast("请输入完整的信息！");
            return;
        }
        if (!etlNewPw.getInputText().equals(etlNewPwAgain.getInputText())) {
            ToastUtils.showToast("两次输入密码不一致！");
            return;
        }
        InstanceCache.getInstance(AuthService.class).resetPassword(etlTel.getInputText(), etlCode.getInputText(), etlNewPw.getInputText())
                .doOnSubscribe(this::onResetSubscribe)
                .doFinally(this::hideLoading)
                .subscribe(new ResponseObserver<BaseResponse>(this) {
                    @Override
                    protected void onSuccess(BaseResponse baseResponse) {
                        ToastUtils.showToast("重设密码成功！");
                        // Closing this screen returns to the screen below it, such as
                        // LoginActivity, which opens it without finishing.
                        finish();
                    }
                });
    }
    private void onResetSubscribe(Disposable d) throws Exception {
        showLoading();
    }
    /* end 发送验证码 */

    @OnClick({R.id.bt_resetpw, R.id.rl_back, R.id.tv_verify_code})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rl_back:
                finish();
                break;
            case R.id.tv_verify_code: // 获取验证码
                onVerifyCodeClick();
                break;
            case R.id.bt_resetpw:
                resetPassword();
                break;
        }
    }

    /* 获取验证码 */
    private void onVerifyCodeClick() {
        // Only the phone number is needed before the dialog opens; the code request itself waits
        // until the dialog reports input.
        if (TextUtils.isEmpty(etlTel.getInputText())) {
            ToastUtils.showToast("请先输入手机号！");
            return;
        }
        VerifyCodeDialog dialog = new VerifyCodeDialog(this);
        dialog.setOnInputOkListener(this::sendVerifyCode);
        dialog.show();
    }
    /* end 获取验证码 */

    /* 验证码 倒计时 */
    private void startCountdown() {
        // intervalRange(0, 60, 0, 1, SECONDS) emits 0 through 59, the first at once and the rest
        // one second apart, and the values are observed on the main thread because they update
        // tvVerifyCode.
        Observable.intervalRange(0, 60, 0, 1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResponseObserver<Long>(this) {
                    @Override
                    protected void onSuccess(Long aLong) {
                        // Ticks 0 to 58 keep the button disabled and show the seconds left, e.g.
                        // tick 0 shows "60 s" and tick 58 shows "2 s"; the last tick, 59,
                        // re-enables the button and restores its label.
                        if (aLong < 59) {
                            tvVerifyCode.setEnabled(false);
                            tvVerifyCode.setText(String.format(Locale.getDefault(), "%d s", 60 - aLong));
                        } else {
                            tvVerifyCode.setEnabled(true);
                            tvVerifyCode.setText("获取验证码");
                        }
                    }
                });
    }
    /* end 验证码 倒计时 */
}
