/*
 * Covers password reset through a captcha dialog and an SMS code. BackendStandIn exposes the last
 * captcha and the last SMS code it issued, so the test can answer both. requestSmsCode is shared
 * with RegisterActivityTest. The tests check both a successful reset and the cases where the
 * stored password stays unchanged.
 */
package com.dradetix.android.ui.login;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ImageView;

import com.dradetix.android.AppTest;
import com.dradetix.android.R;
import com.dradetix.android.ui.login.activity.GetBackPWActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import stub.backend.BackendStandIn;
import stub.backend.Store;

import static com.dradetix.android.ui.login.LoginActivityTest.type;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class GetBackPWActivityTest extends AppTest {
    /** Taps "get code", answers the captcha the dialog shows and returns the SMS code the stand-in sent. */
    static String requestSmsCode(Activity a, String phone) {
        type(a, R.id.etl_tel, phone);
        shadowOf(Looper.getMainLooper()).idle(); // lets ButterKnife take the next click
        a.findViewById(R.id.tv_verify_code).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        // Loading the captcha image shows the dialog has fetched a captcha, so lastCaptcha refers
        // to this request.
        waitFor("captcha image", () -> ((ImageView) d.findViewById(R.id.iv_code)).getDrawable() != null);
        ((EditText) d.findViewById(R.id.et_input)).setText(BackendStandIn.lastCaptcha());
        d.findViewById(R.id.bt_confirm).performClick();
        waitFor("sms code", () -> "获取验证码成功！".equals(latestToast()));
        // The code is read back for this phone only after the success toast.
        return BackendStandIn.lastSmsCode(phone);
    }

    private static void reset(Activity a, String code, String pw, String again) {
        type(a, R.id.etl_code, code);
        type(a, R.id.etl_new_pw, pw);
        type(a, R.id.etl_new_pw_again, again);
        // Idling the main looper before the click has the same purpose as in requestSmsCode.
        shadowOf(Looper.getMainLooper()).idle();
        a.findViewById(R.id.bt_resetpw).performClick();
    }

    @Test
    public void resetThroughCaptchaAndSmsCode() {
        GetBackPWActivity a = Robolectric.buildActivity(GetBackPWActivity.class).setup().get();
        String code = requestSmsCode(a, "13800000002");
        reset(a, code, "abc123", "abc123");
        waitFor("reset", a::isFinishing);
        assertEquals("重设密码成功！", latestToast());
        assertEquals("abc123", Store.userByPhone("13800000002").get("password").getAsString());
    }

    @Test
    public void inputChecksAndWrongCodeKeepThePassword() {
        GetBackPWActivity a = Robolectric.buildActivity(GetBackPWActivity.class).setup().get();
        // Requesting a code before a phone is typed only toasts, and no captcha dialog opens.
        a.findViewById(R.id.tv_verify_code).performClick();
        assertEquals("请先输入手机号！", latestToast());
        String code = requestSmsCode(a, "13800000003");
        reset(a, code, "abc123", "");
        assertEquals("请输入完整的信息！", latestToast());
        reset(a, code, "abc123", "abc124");
        assertEquals("两次输入密码不一致！", latestToast());
        // The wrong code is chosen so it always differs from the real one: 222222 when the real
        // code is 111111, otherwise 111111.
        reset(a, code.equals("111111") ? "222222" : "111111", "abc123", "abc123");
        waitFor("refusal", () -> latestToast().startsWith("短信验证码错误"));
        assertFalse(a.isFinishing());
        // After the refusal the user still has the seeded Store.PASSWORD.
        assertEquals(Store.PASSWORD, Store.userByPhone("13800000003").get("password").getAsString());
    }
}
