/*
 * Lets a logged-in user change their password. The save button validates the three entries locally
 * and sends the old and new passwords through UserManagementService. On success it shows a dialog
 * that cannot be cancelled, and its confirm button logs out via AuthService. A successful logout
 * wipes stored user and company data and saved credentials, opens LoginActivity, and asks
 * AppManager to finish all activities except LoginActivity. Both requests show a loading indicator
 * from subscription until the stream ends.
 */
package com.dradetix.android.ui.mine.activity;

import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.dradetix.android.R;
import com.dradetix.android.api.AuthService;
import com.dradetix.android.api.InstanceCache;
import com.dradetix.android.api.UserManagementService;
import com.dradetix.android.app.ResponseObserver;
import com.dradetix.android.entity.response.BaseResponse;
import com.dradetix.android.ui.login.activity.LoginActivity;
import com.dradetix.baseproject.app.AppManager;
import com.dradetix.baseproject.base.BaseTitleActivity;
import com.dradetix.baseproject.util.SharedPrefsHelper;
import com.dradetix.baseproject.util.ToastUtils;

import io.reactivex.disposables.Disposable;

public class ChangePassActivity extends BaseTitleActivity {


    /**
     * Filled in by ChangePassActivity_ViewBinding, which assigns these fields directly and so
     * needs them to be non-private.
     */
    @BindView(R.id.et_old_pass)
    EditText etOldPass;
    @BindView(R.id.et_new_pass)
    EditText etNewPass;
    @BindView(R.id.et_re_new_pass)
    EditText etReNewPass;

    /**
     * Launches this screen without needing a caller-supplied context, through the ToastUtils
     * helper.
     */
    public static void start() {
        ToastUtils.startActivity(ChangePassActivity.class);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_change_pass;
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initData() {

    }

    @Override
    public String getTitleText() {
        return "修改密码";
    }

    /**
     * Checks run in a fixed order and only the first failure is reported; input is trimmed, so an
     * entry of only spaces counts as empty. Example: old "abc", new "1234", repeat "1243" passes
     * the first two checks, fails the equality check and toasts the mismatch message. Only when
     * every check passes is the request sent.
     */
    @OnClick(R.id.btn_save)
    public void onViewClicked() {
        String oldPass = etOldPass.getText().toString().trim();
        String newPass = etNewPass.getText().toString().trim();
        String reNewPass = etReNewPass.getText().toString().trim();
        String msg = "";
        if (TextUtils.isEmpty(oldPass)) {
            msg = "请输入旧密码";
        } else if (TextUtils.isEmpty(newPass) ||
                TextUtils.isEmpty(reNewPass)) {
            msg = "请输入新密码";
        } else if (!newPass.equals(reNewPass)) {
            msg = "两次输入不一致";
        } else {
            // doOnSubscribe shows the loading indicator as soon as the request is subscribed, and
            // doFinally hides it whether the call succeeds, fails or is disposed.
            InstanceCache.getInstance(UserManagementService.class)
                    .modifyPassword(oldPass, newPass)
                    .doOnSubscribe(disposable -> showChangePassLoading(disposable))
                    .doFinally(() -> hideLoading())
                    .subscribe(new ResponseObserver<BaseResponse>(this) {
                        @Override
                        protected void onSuccess(BaseResponse response) {
                            // Because the dialog cannot be dismissed without pressing confirm, the
                            // user always goes through logout after a successful change.
                            new AlertDialog.Builder(ChangePassActivity.this)
                                    .setTitle("提示")
                                    .setMessage("密码修改成功!请重新登录")
                                    // 是否可以被取消  点击屏幕或按返回键消失。注意:这里不是说按对话框以外的地方消失对话框
                                    .setCancelable(false)
                                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {

                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            logout();
                                        }
                                    }).create().show();


                        }
                    });
            // Returning here skips the toast below, which is reached only with one of the
            // validation messages set.
            return;
        }
        ToastUtils.showToast(msg);
    }

    /**
     * Reached only from the success dialog; local session data is cleared only in onSuccess, so
     * the stored data stays if the server logout does not succeed.
     */
    private void logout() {
        InstanceCache.getInstance(AuthService.class)
                .logout()
                .doOnSubscribe(disposable -> showLogoutLoading(disposable))
                .doFinally(() -> hideLoading())
                .subscribe(new ResponseObserver<BaseResponse>(this) {
                    @Override
                    protected void onSuccess(BaseResponse response) {
                        // Removes the cached user and company objects and the saved user name and
                        // password before returning to the login screen.
                        SharedPrefsHelper.getInstance().putObject("sp_user_info", null);
                        SharedPrefsHelper.getInstance().putObject("sp_company_info", null);
                        SharedPrefsHelper.getInstance().putString("userName", "");
                        SharedPrefsHelper.getInstance().putString("userPassWord", "");
                        ToastUtils.startActivity(LoginActivity.class);
                        AppManager.getInstance().finishAllExcept(LoginActivity.class);
                    }
                });
    }

    /**
     * The disposable is unused; the throws clause fits the RxJava Consumer taken by doOnSubscribe,
     * whose accept method may throw.
     */
    private void showLogoutLoading(Disposable disposable) throws Exception {
        showLoading();
    }

    private void showChangePassLoading(Disposable disposable) throws Exception {
        showLoading();
    }
}
