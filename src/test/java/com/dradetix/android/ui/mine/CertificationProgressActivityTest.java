/*
 * Checks that the certification progress screen shows the approved state in both status rows when
 * the company has been marked approved. It also checks that back, when the screen was opened with
 * origin "toLogin", starts the login screen and finishes the progress screen. The company is
 * updated in Store before the screen is built, so the first values the screen reads are already
 * approved ones.
 */
package com.dradetix.android.ui.mine;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.dradetix.android.AppTest;
import com.dradetix.android.R;
import com.dradetix.android.ui.login.activity.LoginActivity;
import com.dradetix.android.ui.mine.activity.CertificationProgressActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import stub.backend.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class CertificationProgressActivityTest extends AppTest {
    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheStateReadAgainAndBackGoesToLogin() {
        login("13800000009", "123456");
        synchronized (Store.class) {
            // Store is always read and changed here while holding its class lock, as in every test
            // of this package.
            Store.verify(Store.companies.get("c9"), "EPB_SUCCESS", null);
        }
        // The "toLogin" origin is what makes back lead to LoginActivity; the submit tests check
        // that submitting starts this screen with the same extra.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CertificationProgressActivity.class).putExtra("origin", "toLogin");
        Activity a = Robolectric.buildActivity(CertificationProgressActivity.class, intent).setup().get();
        waitFor("progress", () -> text(a, R.id.tv_status).equals("审核状态：审核通过"));
        assertEquals("审核状态：审核通过", text(a, R.id.tv_environmental_status));

        a.onBackPressed();
        assertEquals(LoginActivity.class.getName(), nextStartedInApp().getComponent().getClassName());
        assertTrue(a.isFinishing());
    }
}
