/*
 * Checks a drawn pattern against the one stored under "gesture_pass" and acts on the "type" extra.
 * With no type, a match opens the main screen; "close" clears the stored pattern and the enabled
 * flag; "change" opens SetGestureLockActivity in change mode. A wrong pattern flashes the view's
 * error state and leaves the screen open for another try. A separate link asks for confirmation
 * and then logs out, clearing every stored credential and returning to the login screen.
 */
package com.dradetix.android.ui.mine.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.dradetix.android.R;
import com.dradetix.android.api.AuthService;
import com.dradetix.android.api.InstanceCache;
import com.dradetix.android.app.ResponseObserver;
import com.dradetix.android.entity.response.BaseResponse;
import com.dradetix.android.ui.MainActivity;
import com.dradetix.android.ui.login.activity.LoginActivity;
import com.dradetix.baseproject.app.AppManager;
import com.dradetix.baseproject.base.BaseTitleActivity;
import com.dradetix.baseproject.util.SharedPrefsHelper;
import com.dradetix.baseproject.util.ToastUtils;
import com.wangnan.library.GestureLockView;
import com.wangnan.library.listener.OnGestureLockListener;

import io.reactivex.disposables.Disposable;

public class GestureLockActivity extends BaseTitleActivity implements OnGestureLockListener {

    @BindView(R.id.glv)
    GestureLockView mGestureLockView;
    @BindView(R.id.tv_tips)
    TextView tv_tips;

    /**
     * Only compared against completed gestures; nothing here writes it.
     */
    private String savedGesture;
    private String actionType;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_gesture_lock;
    }

    public static void start() {
        ToastUtils.startActivity(GestureLockActivity.class);
    }

    @Override
    public void onProgress(String gesture) {
    }

    @Override
    protected void initView() {
        mGestureLockView.setPainter(new com.wangnan.library.painter.SystemStylePainter());
        mGestureLockView.setGestureLockListener(this);
        // onComplete compares against this value with equals, so a pattern must already be stored.
        savedGesture = SharedPrefsHelper.getInstance().getString("gesture_pass");
        if (TextUtils.isEmpty(actionType)) {
            tv_tips.setText("请绘制解锁图案");
        } else {
            if (actionType.equals("close")) {
                tv_tips.setText("关闭手势密码前,请先验证手势密码");
            } else if (actionType.equals("change")) {
                tv_tips.setText("修改手势密码前,请先验证手势密码");
            }
        }
    }

    @Override
    public void onComplete(String gesture) {
        if (TextUtils.isEmpty(gesture)) {
            return;
        }
        // An unrecognised type returns without finishing, so the screen stays open even after a
        // correct pattern; the unlock, close and change cases all reach finish below.
        if (savedGesture.equals(gesture)) {
            if (TextUtils.isEmpty(actionType)) {
                // The result is set before MainActivity starts, so a caller that opened this
                // screen for a result sees success.
                setResult(Activity.RESULT_OK);
                ToastUtils.startActivity(MainActivity.class);
            } else {
                if (actionType.equals("close")) {
                    SharedPrefsHelper.getInstance().putString("gesture_pass", "");
                    SharedPrefsHelper.getInstance().putBoolean("enabled_gesture", false);
                } else if (actionType.equals("change")) {
                    Intent intent = new Intent(this, SetGestureLockActivity.class);
                    intent.putExtra("type", "change");
                    ToastUtils.startActivity(intent);
                } else {
                    return;
                }
            }
            finish();
        } else {
            // Nothing is reset or counted on a mismatch; the view shows its error status and the
            // user can draw again.
            mGestureLockView.showErrorStatus(500L);
        }
    }

    @Override
    protected void initData() {

    }

    @Override
    public String getTitleText() {
        // This is the only place actionType is set. initView and onComplete both depend on it.
        actionType = getIntent().getStringExtra("type");
        if (TextUtils.isEmpty(actionType)) {
            return "验证手势密码";
        } else if (actionType.equals("close")) {
            return "关闭手势密码";
        } else if (actionType.equals("change")) {
            return "修改手势密码";
        } else {
            return "验证手势密码";
        }

    }

    @Override
    public void onStarted() {
    }

    /**
     * 切换用户
     */
    @OnClick(R.id.tv_cilik)
    public void onViewCilik() {
        // Logout runs only from the positive button; the negative button has a null listener, so
        // it just closes the dialog.
        new AlertDialog.Builder(this)
                .setTitle("提示")
                .setMessage("继续操作将推出账号")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        logout();
                    }
                })
                .setNegativeButton("取消", null)
                .create()
                .show();

    }

    /**
     * Local state is cleared only in onSuccess, so a failed logout request leaves the stored user,
     * cookies and gesture settings as they were. On success the login screen is started first, and
     * then AppManager is asked to finish every activity except LoginActivity.
     */
    private void logout() {
        InstanceCache.getInstance(AuthService.class).logout()
                .doOnSubscribe(this::showLoading)
                .doFinally(this::hideLoading)
                .subscribe(new ResponseObserver<BaseResponse>(this) {
                    @Override
                    protected void onSuccess(BaseResponse result) {
                        SharedPrefsHelper.getInstance().putObject("sp_user_info", null);
                        SharedPrefsHelper.getInstance().putObject("sp_company_info", null);
                        SharedPrefsHelper.getInstance().putString("userName", "");
                        SharedPrefsHelper.getInstance().putString("userPassWord", "");
                        SharedPrefsHelper.getInstance().putString("cookie", "");
                        SharedPrefsHelper.getInstance().putString("cookie_n", "");
                        SharedPrefsHelper.getInstance().putString("gesture_pass", "");
                        SharedPrefsHelper.getInstance().putBoolean("enabled_gesture", false);
                        ToastUtils.startActivity(LoginActivity.class);
                        AppManager.getInstance().finishAllExcept(new Class[]{LoginActivity.class});
                    }
                });
    }

    /**
     * Overload matching doOnSubscribe's Consumer<Disposable>; it ignores the disposable and calls
     * the inherited no-argument showLoading.
     */
    private void showLoading(Disposable disposable) throws Exception {
        showLoading();
    }
}
