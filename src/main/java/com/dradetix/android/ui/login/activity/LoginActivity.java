/*
 * Runs the login screen: onViewClicked sends the login button to login() and the two text links to
 * the password reset and registration screens. login() checks that both fields are filled and
 * calls AuthService.login with a loading indicator around it. On success it routes by the company
 * record from AccessUtils: to MainActivity, to the certification submit or progress screen, to a
 * failure dialog, or back to the login form after clearing saved login data. The phone and
 * password fields are looked up in initView rather than bound, so initView must run before login.
 */
package com.dradetix.android.ui.login.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.dradetix.android.R;
import com.dradetix.android.api.AuthService;
import com.dradetix.android.api.InstanceCache;
import com.dradetix.android.app.ResponseObserver;
import com.dradetix.android.app.util.AccessUtils;
import com.dradetix.android.entity.CompanyInfoEntity;
import com.dradetix.android.entity.response.BaseResponse;
import com.dradetix.android.ui.MainActivity;
import com.dradetix.android.ui.mine.activity.CertificationProgressActivity;
import com.dradetix.android.ui.mine.activity.CertificationSubmitActivity;
import com.dradetix.android.ui.ysqy.KeyboardUtils;
import com.dradetix.baseproject.base.BaseActivity;
import com.dradetix.baseproject.util.SharedPrefsHelper;
import com.dradetix.baseproject.util.ToastUtils;
import com.dradetix.baseproject.widget.EditTextLogin;

import io.reactivex.disposables.Disposable;

import java.util.Locale;

public class LoginActivity extends BaseActivity {
    @BindView(R.id.bt_login)
    Button btLogin;

    /**
     * These two fields carry no annotation, so the binding class never sets or clears them;
     * initView fills them by id.
     */
    EditTextLogin etlTel;
    EditTextLogin etlPassword;

    @BindView(R.id.tv_goto_getback_pw)
    TextView tvGotoGetbackPw;
    @BindView(R.id.tv_goto_register)
    TextView tvGotoRegister;
    @BindView(R.id.tv_version)
    TextView mTvVersion;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    public boolean isStatusBarLight() {
        return true;
    }

    @Override
    protected void initView() {
        etlTel = findViewById(R.id.etl_tel);
        etlPassword = findViewById(R.id.etl_pw);
        mTvVersion.setText(String.format(Locale.getDefault(), "%s版", "v1.4.4"));
        etlTel.setInputType(-1);
        InputFilter[] filters = new InputFilter[1];
        // Caps the phone field's inner EditText at 20 characters; setFilters replaces the whole
        // filter array, so any filter set on that EditText earlier is dropped.
        filters[0] = new InputFilter.LengthFilter(20);
        etlTel.getEditText().setFilters(filters);
    }

    @Override
    protected void initData() {
    }

    /* 登录 */
    private void login() {
        // Only emptiness is checked before the request; a blank field shows a toast and returns.
        if (TextUtils.isEmpty(etlTel.getInputText())
                || TextUtils.isEmpty(etlPassword.getInputText())) {
            ToastUtils.showToast("请输入完整的信息！");
            return;
        }
        InstanceCache.getInstance(AuthService.class).login(etlTel.getInputText(), etlPassword.getInputText())
                .doOnSubscribe(this::onLoginSubscribe)
                .doFinally(this::hideLoading)
                .subscribe(new ResponseObserver<BaseResponse>(this) {
                    @Override
                    protected void onSuccess(BaseResponse baseResponse) {
                        // 隐藏输入法
                        KeyboardUtils.hideKeyboard(LoginActivity.this);

                        // 根据验证信息 跳转主页 待认证 认证中
                        CompanyInfoEntity companyInfo = AccessUtils.getCompanyInfo();
                        // A missing company record or a null status opens MainActivity directly.
                        if (companyInfo == null || companyInfo.verifyStatus == null) {
                            ToastUtils.startActivity(MainActivity.class);
                        } else {
                            // Status comparisons are exact and case-sensitive; any value other
                            // than NEW, FAIL or EPB_SUCCESS falls to the last branch and opens
                            // CertificationProgressActivity with "toLogin".
                            if (companyInfo.verifyStatus.equals("NEW")) { // 待认证
                                CertificationSubmitActivity.start();

                            } else if (companyInfo.verifyStatus.equals("FAIL")) { // 认证失败
                                // This branch returns before finish(), so the login screen stays
                                // beneath the dialog; the dialog cannot be cancelled, and its
                                // button runs onConfirm.
                                new AlertDialog.Builder(LoginActivity.this)
                                        .setTitle("提示")
                                        .setMessage(TextUtils.isEmpty(companyInfo.errMsg) ? "认证失败" : companyInfo.errMsg)
                                        .setCancelable(false)
                                        .setPositiveButton("确定", this::onConfirm)
                                        .create().show();
                                return;

                            } else if (companyInfo.verifyStatus.equals("EPB_SUCCESS")) { // 认证成功
                                // 判断经营方式
                                if (companyInfo.mainBusiness != null &&
                                        (companyInfo.mainBusiness.name.equals("EPB") || companyInfo.mainBusiness.name.equals("PLAT")
                                                || companyInfo.mainBusiness.name.equals("OTHER"))) {
                                    // 清除本地数据
                                    SharedPrefsHelper.getInstance().putObject("sp_user_info", null);
                                    SharedPrefsHelper.getInstance().putObject("sp_company_info", null);
                                    SharedPrefsHelper.getInstance().putString("userName", "");
                                    SharedPrefsHelper.getInstance().putString("userPassWord", "");
                                    SharedPrefsHelper.getInstance().putString("cookie", "");
                                    SharedPrefsHelper.getInstance().putString("cookie_n", "");
                                    SharedPrefsHelper.getInstance().putString("gesture_pass", "");
                                    SharedPrefsHelper.getInstance().putBoolean("enabled_gesture", false);

                                    // The stored user, company, cookie and gesture data are
                                    // cleared before the toast, and the return skips finish(), so
                                    // the user stays on the login form with nothing saved.
                                    ToastUtils.showToast("当前app只允许运营企业登录");
                                    return;

                                } else {
                                    // Reached when mainBusiness is null or its name is none of
                                    // EPB, PLAT and OTHER.
                                    ToastUtils.startActivity(MainActivity.class);
                                }
                            } else { // 其他状态
                                CertificationProgressActivity.start(LoginActivity.this, "toLogin");
                            }
                        }

                        // Every branch that does not return ends here, closing the login screen
                        // after starting the next one.
                        finish();
                    }

                    // Used as the dialog's positive-button handler through this::onConfirm; it
                    // opens the submit screen like the NEW branch, and also finishes, because the
                    // FAIL branch returned before finish().
                    private void onConfirm(DialogInterface dialog, int which) {
                        CertificationSubmitActivity.start();
                        finish();
                    }
                });
    }
    private void onLoginSubscribe(Disposable d) throws Exception {
        showLoading();
    }
    /* end 登录 */

    @Override
    public boolean isStatusBarDefault() { return true; }

    @OnClick({R.id.bt_login, R.id.tv_goto_getback_pw, R.id.tv_goto_register})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.bt_login: // 登录
                login();
                break;
            case R.id.tv_goto_getback_pw: // 忘记密码
                // No finish() follows these two cases, unlike a successful login.
                ToastUtils.startActivity(GetBackPWActivity.class);
                break;
            case R.id.tv_goto_register: // 注册
                ToastUtils.startActivity(RegisterActivity.class);
                break;
        }
    }

}
