/*
 * Covers login and where it routes. submit builds a fresh LoginActivity on each call, types the
 * credentials and clicks login. routed waits for that activity to finish, then reads the next
 * started intent. Passing tests check the saved session, cookie and permissions. The other tests
 * check local validation, a wrong password, the certification-state screens and a refused main
 * business.
 */
package com.dradetix.android.ui.login;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;

import com.dradetix.android.AppTest;
import com.dradetix.android.R;
import com.dradetix.android.app.util.AccessUtils;
import com.dradetix.android.ui.MainActivity;
import com.dradetix.android.ui.login.activity.LoginActivity;
import com.dradetix.android.ui.mine.activity.CertificationProgressActivity;
import com.dradetix.android.ui.mine.activity.CertificationSubmitActivity;
import com.dradetix.baseproject.util.SharedPrefsHelper;
import com.dradetix.baseproject.widget.EditTextLogin;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import stub.backend.Store;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class LoginActivityTest extends AppTest {
    /**
     * Text goes into the EditText wrapped by EditTextLogin. The password-reset and registration
     * tests reuse this helper.
     */
    static void type(Activity a, int id, String text) {
        ((EditTextLogin) a.findViewById(id)).getEditText().setText(text);
    }

    private static LoginActivity submit(String phone, String password) {
        LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(a, R.id.etl_tel, phone);
        type(a, R.id.etl_pw, password);
        a.findViewById(R.id.bt_login).performClick();
        return a;
    }

    /** The screen the login opened once it has answered. */
    private static String routed(LoginActivity a) {
        waitFor("login answer", a::isFinishing);
        return nextStarted(a).getComponent().getClassName();
    }

    @Test
    public void loginSavesTheSessionAndOpensMain() {
        LoginActivity a = submit("13800000001", "123456");
        assertEquals(MainActivity.class.getName(), routed(a));
        // The cookie saved under cookie_n must be a key of a live Store session.
        assertTrue(Store.sessions.containsKey(SharedPrefsHelper.getInstance().getString("cookie_n")));
        assertEquals("13800000001", AccessUtils.getUserInfo().mobileNumber);
        assertFalse(SharedPrefsHelper.getInstance().getList("permission_list", String.class).isEmpty());
    }

    @Test
    public void missingFieldOrWrongPasswordStaysOnLogin() {
        // An empty password is refused locally by toast, before any request is made.
        LoginActivity a = submit("13800000001", "");
        assertEquals("请输入完整的信息！", latestToast());
        a = submit("13800000001", "654321");
        waitFor("error toast", () -> latestToast().startsWith("用户名或密码错误"));
        assertFalse(a.isFinishing());
        // After the wrong password, no user info is saved.
        assertNull(AccessUtils.getUserInfo());
    }

    @Test
    public void certificationStateAndBusinessChooseTheScreen() {
        // Different certification states route to the submit screen or the progress screen.
        assertEquals(CertificationSubmitActivity.class.getName(), routed(submit("13800000007", "123456")));
        assertEquals(CertificationProgressActivity.class.getName(), routed(submit("13800000009", "123456")));
        LoginActivity a = submit("13800000008", "123456");
        // The progress dialog shows first, so the wait holds until the latest alert is a different
        // dialog. That dialog carries the refusal reason, and its positive button leads to the
        // submit screen.
        waitFor("fail dialog", () -> !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("营业执照副本不清晰，请重新上传", shadowOf(d).getMessage().toString());
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals(CertificationSubmitActivity.class.getName(), routed(a));
        synchronized (Store.class) {
            // Changing c6's main business before its login makes the login refused. No user is
            // stored, the saved password is emptied and no screen is started.
            Store.companies.get("c6").add("mainBusiness", Store.en("CompanyMainBusinessEnum", "EPB"));
        }
        a = submit("13800000006", "123456");
        waitFor("refusal", () -> "当前app只允许运营企业登录".equals(latestToast()));
        assertNull(AccessUtils.getUserInfo());
        assertEquals("", SharedPrefsHelper.getInstance().getString("userPassWord"));
        assertNull(nextStarted(a));
    }
}
