/*
 * Security-center screen for the gesture lock. Two preference keys drive it. "gesture_pass"
 * records whether a pattern exists, which decides between setting and changing it.
 * "enabled_gesture" records whether the lock is on. Turning the switch on with no stored pattern
 * sends the user to set one, and turning it off sends them to verify through GestureLockActivity.
 * onResume re-reads both keys, so the label and the switch show the stored state after those
 * screens return.
 */
package com.dradetix.android.ui.mine.activity;

import android.content.Intent;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.dradetix.android.R;
import com.dradetix.android.app.util.SpanUtils;
import com.dradetix.baseproject.base.BaseTitleActivity;
import com.dradetix.baseproject.util.SharedPrefsHelper;
import com.dradetix.baseproject.util.ToastUtils;
import com.kyleduo.switchbutton.SwitchButton;

/**
 * 安全中心
 */
public class SafeActivity extends BaseTitleActivity {

    @BindView(R.id.tv_name)
    TextView tv_name;
    @BindView(R.id.tv_tips)
    TextView tvTips;
    @BindView(R.id.switch_btn)
    SwitchButton switch_btn;

    public static void start() {
        ToastUtils.startActivity(SafeActivity.class);
    }

    private void onGestureSwitchChanged(CompoundButton buttonView, boolean isChecked) {
        Intent intent;
        String type;
        if(isChecked) {
            // When a pattern is already stored, enabling only writes the flag and stays on this
            // screen.
            String pass = SharedPrefsHelper.getInstance().getString("gesture_pass");
            if (TextUtils.isEmpty(pass)) {
                intent = new Intent(this,SetGestureLockActivity.class);
                type = "open";
            } else {
                SharedPrefsHelper.getInstance().putBoolean("enabled_gesture",true);
                return;
            }
        } else {
            // Switching off only launches the lock screen with "close"; the flag is not written
            // here.
            intent = new Intent(this,GestureLockActivity.class);
            type="close";
        }
        intent.putExtra("type",type);
        ToastUtils.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_safe;
    }

    @Override
    protected void initView() {
        // Only the first three characters, the "提示：" prefix, are tinted with tipColor.
        int tipColor = Color.parseColor("#0068DE");
        SpannableString tipSpan = new SpannableString("提示：您可以上下拖动认证方式以调整您认证方式的优先级。");
        tvTips.setText(SpanUtils.setForegroundColor(tipSpan,0,3,tipColor));
        // 手势密码
        switch_btn.setOnCheckedChangeListener((buttonView, isChecked)
                -> onGestureSwitchChanged(buttonView,isChecked));
    }

    @Override
    protected void initData() {

    }

    @Override
    public String getTitleText() {
        return "安全中心";
    }

    @OnClick({R.id.rl_gesture, R.id.btn_change_pass})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rl_gesture:
                Intent intent;
                String type;
                // The type is "set" and the setup screen opens when no pattern is stored; when one
                // is stored, the type is "change" and the lock screen opens.
                String pass = SharedPrefsHelper.getInstance().getString("gesture_pass");
                if (TextUtils.isEmpty(pass)) {
                    intent = new Intent(this,SetGestureLockActivity.class);
                type = "set";
                } else {
                    intent = new Intent(this,GestureLockActivity.class);
                    type="change";
                }
                intent.putExtra("type",type);
                ToastUtils.startActivity(intent);
                break;
            case R.id.btn_change_pass:
                ChangePassActivity.start();
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        String pass = SharedPrefsHelper.getInstance().getString("gesture_pass");
        tv_name.setText(TextUtils.isEmpty(pass)?"手势密码设置":"手势密码修改");
        // setCheckedNoEvent updates the switch without firing the listener, so restoring the state
        // never relaunches a lock screen.
        switch_btn.setCheckedNoEvent(SharedPrefsHelper.getInstance().getBoolean("enabled_gesture"));
    }
}
