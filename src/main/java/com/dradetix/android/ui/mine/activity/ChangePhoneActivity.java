/*
 * Lets a user replace their account phone number. The current number arrives as the "phone" extra
 * and is displayed; the send button requests an SMS code for the newly typed number and then locks
 * itself during a countdown; the change button submits the old number, the code and the new number
 * together. Both network calls show loading on subscribe, hide it in doFinally, and act only in
 * ResponseObserver.onSuccess.
 */
package com.dradetix.android.ui.mine.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.dradetix.android.R;
import com.dradetix.android.api.CommonModel;
import com.dradetix.android.api.InstanceCache;
import com.dradetix.android.api.UserManagementService;
import com.dradetix.android.app.ResponseObserver;
import com.dradetix.android.app.util.NumberUtils;
import com.dradetix.android.entity.response.BaseResponse;
import com.dradetix.baseproject.base.BaseTitleActivity;
import com.dradetix.baseproject.util.ToastUtils;
import com.dradetix.baseproject.util.SharedPrefsHelper;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.Locale;
import java.util.concurrent.TimeUnit;

public class ChangePhoneActivity extends BaseTitleActivity {

    @BindView(R.id.tv_phone)
    TextView tvPhone;
    @BindView(R.id.et_phone)
    EditText etPhone;
    @BindView(R.id.tv_verify_code)
    EditText tvVerifyCode;
    @BindView(R.id.btn_send)
    Button btnSend;

    /**
     * Read once in initView from the "phone" extra and sent as the first argument of updatePhone,
     * so the server gets the number the screen opened with, not anything typed.
     */
    private String oldPhone;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_change_phone;
    }

    /**
     * Callers must pass the current number; it becomes the "phone" extra that initView reads into
     * oldPhone.
     */
    public static void start(Context context, String phone) {
        Intent intent = new Intent(context, ChangePhoneActivity.class);
        intent.putExtra("phone", phone);
        ToastUtils.startActivity(intent);
    }

    @Override
    protected void initView() {

        oldPhone = getIntent().getStringExtra("phone");
        tvPhone.setText(String.format("当前手机号码：%s", oldPhone));
    }

    @Override
    protected void initData() {

    }

    @Override
    public String getTitleText() {
        return "更换手机号码";
    }

    /**
     * Both fields are checked for emptiness after trimming, phone first, so an empty phone shows
     * its toast even when the code is also empty; no request is made until both pass.
     */
    public void changePhone() {
        String phone = etPhone.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            ToastUtils.showToast("请输入手机号码");
            return;
        }
        String code = tvVerifyCode.getText().toString().trim();
        if (TextUtils.isEmpty(code)) {
            ToastUtils.showToast("请输入验证码");
            return;
        }
        InstanceCache.getInstance(UserManagementService.class).updatePhone(oldPhone, code, phone)
                .doOnSubscribe(this::showChangeLoading)
                .doFinally(this::hideLoading)
                .subscribe(new ResponseObserver<BaseResponse>(this) {
                    @Override
                    protected void onSuccess(BaseResponse result) {
                        // Runs only on a successful response, so the saved login name changes only
                        // after the server accepted the new number.
                        SharedPrefsHelper.getInstance().putString("userName", phone);
                        new AlertDialog.Builder(ChangePhoneActivity.this)
                                .setTitle("提示")
                                .setMessage("修改成功,下次登录可使用新手机号登录")
                                .setCancelable(false)
                                .setPositiveButton("确定", (dialog1, which) -> onConfirm(dialog1, which))
                                .show();
                    }

                    // Finishes the whole activity, not just the dialog; since the dialog is not
                    // cancelable, this button is the way out after a successful change.
                    private void onConfirm(DialogInterface di, int which) {
                        ChangePhoneActivity.this.finish();
                    }
                });

    }

    /**
     * Matches the Consumer<Disposable> shape doOnSubscribe needs; the disposable is ignored and
     * only the shared loading indicator is shown.
     */
    private void showChangeLoading(Disposable disposable) throws Exception {
        showLoading();
    }

    @OnClick({R.id.btn_change, R.id.btn_send})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_change:
                changePhone();
                break;
            case R.id.btn_send:
                sendVerifyCode();
                break;
        }
    }

    /**
     * Besides the empty check, the trimmed number must pass NumberUtils.isMobileNumber; the code
     * is requested with the "UPDATE_PHONE" tag, and the countdown starts only after the send
     * succeeds.
     */
    private void sendVerifyCode() {
        if (TextUtils.isEmpty(etPhone.getText())) {
            ToastUtils.showToast("请先输入手机号！");
            return;
        }
        if (!NumberUtils.isMobileNumber(etPhone.getText().toString().trim())) {
            ToastUtils.showToast("请输入正确的手机号!");
            return;
        }
        InstanceCache.getInstance(CommonModel.class).sendSms(etPhone.getText().toString().trim(), "UPDATE_PHONE")
                .doOnSubscribe(this::showSendLoading)
                .doFinally(this::hideLoading)
                .subscribe(new ResponseObserver<BaseResponse>(this) {
                    @Override
                    protected void onSuccess(BaseResponse result) {
                        startCountdown();
                    }
                });
    }

    private void showSendLoading(Disposable disposable) throws Exception {
        showLoading();
    }

    /**
     * intervalRange emits 0 through 59, one per second starting at once, on the main thread.
     * Values 0 to 58 keep the button disabled and show 60 minus the value, so the label runs from
     * "60 s" to "2 s"; the last value, 59, re-enables it and restores the send label.
     */
    private void startCountdown() {
        Observable.intervalRange(0L, 60L, 0L, 1L, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResponseObserver<Long>(this) {
                    @Override
                    protected void onSuccess(Long result) {
                        if (result < 59) {
                            btnSend.setEnabled(false);
                            btnSend.setText(String.format(Locale.getDefault(), "%d s", 60 - result));
                        } else {
                            btnSend.setEnabled(true);
                            btnSend.setText("获取验证码");
                        }
                    }
                });
    }

}
