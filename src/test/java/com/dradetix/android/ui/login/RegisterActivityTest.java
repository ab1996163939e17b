/*
 * Registration first gets an SMS code through the shared captcha helper, then fills the company
 * form. Registering stays blocked until the agreement box is checked. The test checks the new user
 * and company in Store, including the NEW verifyStatus. A second test follows the agreement link
 * and checks the web view's content and the screen title.
 */
package com.dradetix.android.ui.login;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.TextView;

import com.dradetix.android.AppTest;
import com.dradetix.android.R;
import com.dradetix.android.ui.login.activity.AgreementActivity;
import com.dradetix.android.ui.login.activity.RegisterActivity;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;

import stub.backend.Store;

import static com.dradetix.android.ui.login.GetBackPWActivityTest.requestSmsCode;
import static com.dradetix.android.ui.login.LoginActivityTest.type;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class RegisterActivityTest extends AppTest {
    @Test
    public void registerCreatesTheCompanyAndItsAdmin() {
        RegisterActivity a = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        String code = requestSmsCode(a, "13900000011");
        type(a, R.id.etl_company_name, "新材料有限公司");
        type(a, R.id.etl_company_code, "91320100MA1XXXXX0Y");
        type(a, R.id.etl_code, code);
        type(a, R.id.etl_pw, "pw1234");
        type(a, R.id.etl_pw_again, "pw1234");
        a.findViewById(R.id.bt_register).performClick();
        // With every field filled, only the unchecked agreement blocks registration.
        assertEquals("请先阅读并同意用户协议！", latestToast());
        ((CheckBox) a.findViewById(R.id.cb_agree)).setChecked(true);
        a.findViewById(R.id.bt_register).performClick();
        waitFor("register", a::isFinishing);
        assertEquals("注册成功！", latestToast());
        // The user's companyId keys Store.companies, while the company's own companyId field holds
        // the typed credit code.
        JsonObject u = Store.userByPhone("13900000011"), c = Store.companies.get(u.get("companyId").getAsString());
        assertEquals("pw1234", u.get("password").getAsString());
        assertEquals("新材料有限公司", c.get("name").getAsString());
        assertEquals("91320100MA1XXXXX0Y", c.get("companyId").getAsString());
        assertEquals("NEW", c.get("verifyStatus").getAsString());
    }

    @Test
    public void agreementShowsTheRegisterAgreement() {
        RegisterActivity r = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        r.findViewById(R.id.tv_agreement).performClick();
        Intent i = nextStarted(r);
        assertEquals(AgreementActivity.class.getName(), i.getComponent().getClassName());
        // AgreementActivity is built from the captured intent, so it gets whatever extras the link
        // put there.
        AgreementActivity a = Robolectric.buildActivity(AgreementActivity.class, i).setup().get();
        WebView web = a.findViewById(R.id.webview);
        // The wait polls until loadDataWithBaseURL has been called on the web view.
        waitFor("agreement", () -> shadowOf(web).getLastLoadDataWithBaseURL() != null);
        assertEquals("注册即表示同意遵守平台的各项管理规定。", shadowOf(web).getLastLoadDataWithBaseURL().data);
        assertEquals("用户注册协议", ((TextView) a.findViewById(R.id.tv_center_text)).getText().toString());
    }
}
