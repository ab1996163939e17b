/*
 * Lets the user draw an unlock pattern twice and saves it once both drawings match. initView makes
 * the activity the gesture view's listener. getTitleText reads the "type" extra into lockType, and
 * onComplete reuses it to pick the success toast and decide whether to also set the enabled flag.
 * gesturePass holds the first drawing between onComplete calls. onProgress previews strokes in the
 * thumbnail only while that first drawing is being made.
 */
package com.dradetix.android.ui.mine.activity;

import android.text.TextUtils;
import android.widget.TextView;

import butterknife.BindView;

import com.dradetix.android.R;
import com.dradetix.baseproject.base.BaseTitleActivity;
import com.dradetix.baseproject.util.SharedPrefsHelper;
import com.dradetix.baseproject.util.ToastUtils;
import com.wangnan.library.GestureLockThumbnailView;
import com.wangnan.library.GestureLockView;
import com.wangnan.library.listener.OnGestureLockListener;

public class SetGestureLockActivity extends BaseTitleActivity implements OnGestureLockListener {
    @BindView(R.id.gl_tv)
    GestureLockThumbnailView mGestureLockThumbnailView;
    @BindView(R.id.glv)
    GestureLockView mGestureLockView;
    @BindView(R.id.tv_tips)
    TextView mTextView;

    /**
     * gesturePass stays empty until a valid first drawing is accepted. lockType is assigned only
     * in getTitleText; if that has not run, it stays null and onComplete treats it as "open".
     */
    private String gesturePass,lockType;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_set_gesture_lock;
    }

    @Override
    protected void initView() {
        mGestureLockView.setPainter(new com.wangnan.library.painter.SystemStylePainter());
        mGestureLockView.setGestureLockListener(this);

    }

    @Override
    protected void initData() {

    }

    @Override
    public String getTitleText() {
        // An empty or unknown type falls back to the "set" title; for example "reset" gives the
        // same title as "set".
        lockType = getIntent().getStringExtra("type");
        if (!TextUtils.isEmpty(lockType)){
            switch (lockType){
                case "set":
                    return "设置手势密码";
                case "change":
                    return "修改手势密码";
                case "open":
                    return "开启手势密码";
                default:
                    return "设置手势密码";
            }

        }
        return "设置手势密码";

    }


    @Override
    public void onComplete(String gesture) {
        // An empty result is ignored with no feedback. A string shorter than four characters is
        // rejected with a 500 ms error state, and gesturePass is left unchanged.
        if (TextUtils.isEmpty(gesture)) {
            return;
        } else if (gesture.length() < 4) {
            ToastUtils.show("至少输入四个点");
            mGestureLockView.showErrorStatus(500L);
            return;
        }
        // The first acceptable drawing is stored, and the view is cleared for the confirmation
        // drawing.
        if (TextUtils.isEmpty(gesturePass)){
            gesturePass=gesture;
            mTextView.setText("请再次绘制解锁图案");
            mGestureLockView.clearView();
        }else {
            // Every matching case stores gesture_pass under the same key, and only "open" also
            // sets enabled_gesture. A non-empty type other than the three matches no case, so
            // nothing is stored and the screen stays open.
            if (gesturePass.equals(gesture)){
                // a missing type is handled like "open"
                switch (TextUtils.isEmpty(lockType) ? "open" : lockType){
                    case "set":
                        SharedPrefsHelper.getInstance().putString("gesture_pass",gesturePass);
                        ToastUtils.show("手势密码设置成功");
                        finish();
                        break;
                    case "change":
                        SharedPrefsHelper.getInstance().putString("gesture_pass",gesturePass);
                        ToastUtils.show("手势密码修改成功");
                        finish();
                        break;
                    case "open":
                        SharedPrefsHelper.getInstance().putString("gesture_pass",gesturePass);
                        SharedPrefsHelper.getInstance().putBoolean("enabled_gesture",true);
                        ToastUtils.show("手势密码设置成功");
                        finish();
                        break;
                }

            }else {
                // On a mismatch, gesturePass keeps the first drawing, so the next attempt is
                // compared against it again rather than starting over.
                mTextView.setTextColor(getResources().getColor(R.color.text_color_red));
                mTextView.setText("两次绘制不一致,请重新绘制");
                mGestureLockView.showErrorStatus(500L);
            }

        }


    }

    @Override
    public void onStarted() {

    }

    @Override
    public void onProgress(String pass) {
        // Once the first drawing is stored, the thumbnail keeps showing it during the confirmation
        // drawing.
        if (TextUtils.isEmpty(gesturePass)){
            mGestureLockThumbnailView.setThumbnailView(pass, getResources().getColor(R.color.colorPrimary));
        }

    }

}
