/*
 * Collects company name, company code, phone, SMS code and a password typed twice, then registers
 * through AuthService. The code button first needs a phone number, then opens VerifyCodeDialog,
 * and the captcha it returns is sent with the phone to request an SMS code. Success starts a
 * 60-second countdown on the button. Register checks, in order, that all fields are filled, that
 * the passwords match and that the agreement box is ticked.
 */
package com.dradetix.android.ui.login.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.dradetix.android.R;
import com.dradetix.android.api.AuthService;
import com.dradetix.android.api.CommonModel;
import com.dradetix.android.api.InstanceCache;
import com.dradetix.android.app.ResponseObserver;
import com.dradetix.android.entity.request.RegisterRequest;
import com.dradetix.android.entity.response.BaseResponse;
import com.dradetix.android.ui.widget.dialog.VerifyCodeDialog;
import com.dradetix.baseproject.base.BaseActivity;
import com.dradetix.baseproject.util.ToastUtils;
import com.dradetix.baseproject.widget.EditTextLogin;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.Locale;
import java.util.concurrent.TimeUnit;

/**
 * 注册
 */
public class RegisterActivity extends BaseActivity {

    EditTextLogin etlCompanyName;
    EditTextLogin etlCompanyCode;
    EditTextLogin etlTel;
    EditTextLogin etlCode;
    EditTextLogin etlPw;
    EditTextLogin etlPwAgain;
    TextView tvVerifyCode;
    CheckBox cbAgree;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_register;
    }

    @Override
    public boolean isStatusBarLight() {
        return true;
    }

    @Override
    public boolean isStatusBarDefault() {
        return true;
    }

    @Override
    protected void initView() {
        etlCompanyName = findViewById(R.id.etl_company_name);
        etlCompanyCode = findViewById(R.id.etl_company_code);
        etlTel = findViewById(R.id.etl_tel);
        etlCode = findViewById(R.id.etl_code);
        etlPw = findViewById(R.id.etl_pw);
        etlPwAgain = findViewById(R.id.etl_pw_again);
        tvVerifyCode = findViewById(R.id.tv_verify_code);
        cbAgree = findViewById(R.id.cb_agree);
        findViewById(R.id.rl_back).setOnClickListener(v -> finish());
        findViewById(R.id.tv_agreement).setOnClickListener(v -> ToastUtils.startActivity(AgreementActivity.class));
        tvVerifyCode.setOnClickListener(this::onVerifyCodeClick);
        findViewById(R.id.bt_register).setOnClickListener(this::register);
    }

    @Override
    protected void initData() {
    }

    private void onVerifyCodeClick(View view) {
        // Checked before the dialog opens, so a captcha is never collected without a number to
        // send it with.
        if (TextUtils.isEmpty(etlTel.getInputText())) {
            ToastUtils.showToast("请先输入手机号！");
            return;
        }
        VerifyCodeDialog dialog = new VerifyCodeDialog(this);
        dialog.setOnInputOkListener(this::sendVerifyCode);
        dialog.show();
    }

    /**
     * Runs from the dialog's OK listener; the phone is read again here, so an edit made while the
     * dialog was open is used.
     */
    private void sendVerifyCode(String captcha) {
        InstanceCache.getInstance(CommonModel.class).sendVerifyCode(etlTel.getInputText(), captcha, 0)
                .doOnSubscribe(d -> showLoading())
                .doFinally(this::hideLoading)
                .subscribe(new ResponseObserver<BaseResponse>(this) {
                    @Override
                    protected void onSuccess(BaseResponse baseResponse) {
                        ToastUtils.showToast("获取验证码成功！");
                        // The countdown starts only after the server accepts the request; a failed
                        // request leaves the button enabled.
                        startCountdown();
                    }
                });
    }

    private void startCountdown() {
        // Emits 0 to 59 one second apart, the first at once, and delivers them on the main thread
        // because they change the view.
        Observable.intervalRange(0, 60, 0, 1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResponseObserver<Long>(this) {
                    @Override
                    protected void onSuccess(Long aLong) {
                        // Ticks 0 to 58 disable the button and show 60 minus the tick, so tick 0
                        // shows "60 s" and tick 58 shows "2 s"; tick 59 re-enables it with the
                        // original label.
                        tvVerifyCode.setEnabled(aLong >= 59);
                        tvVerifyCode.setText(aLong < 59 ? String.format(Locale.getDefault(), "%d s", 60 - aLong) : "获取验证码");
                    }
                });
    }

    private void register(View view) {
        // Any empty field stops here with one general message, before the password and agreement
        // checks.
        if (TextUtils.isEmpty(etlCompanyName.getInputText())
                || TextUtils.isEmpty(etlCompanyCode.getInputText())
                || TextUtils.isEmpty(etlTel.getInputText())
                || TextUtils.isEmpty(etlCode.getInputText())
                || TextUtils.isEmpty(etlPw.getInputText())
                || TextUtils.isEmpty(etlPwAgain.getInputText())) {
            ToastUtils.showToast("请输入完整的信息！");
            return;
        }
        // The comparison is exact, so any difference in case or spacing counts as a mismatch.
        if (!etlPw.getInputText().equals(etlPwAgain.getInputText())) {
            ToastUtils.showToast("两次输入密码不一致！");
            return;
        }
        if (!cbAgree.isChecked()) {
            ToastUtils.showToast("请先阅读并同意用户协议！");
            return;
        }
        // Arguments follow RegisterRequest's constructor order, and the phone number fills two of
        // them.
        RegisterRequest request = new RegisterRequest(etlCompanyName.getInputText(), etlCompanyCode.getInputText(),
                etlTel.getInputText(), etlPw.getInputText(), etlTel.getInputText(), etlCode.getInputText());
        InstanceCache.getInstance(AuthService.class).register(request)
                .doOnSubscribe(d -> showLoading())
                .doFinally(this::hideLoading)
                .subscribe(new ResponseObserver<BaseResponse>(this) {
                    @Override
                    protected void onSuccess(BaseResponse baseResponse) {
                        ToastUtils.showToast("注册成功！");
                        finish();
                    }
                });
    }
}
