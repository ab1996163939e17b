package com.dradetix.android.ui;

import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.MotionEvent;

import com.dradetix.android.AppTest;
import com.dradetix.android.R;
import com.dradetix.android.ui.login.activity.LoginActivity;
import com.dradetix.android.ui.mine.activity.GestureLockActivity;
import com.dradetix.baseproject.util.SharedPrefsHelper;
import com.wangnan.library.GestureLockView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import stub.backend.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Unlock with the saved gesture at start, or log out through "切换用户". */
public class GestureLockActivityTest extends AppTest {
    /** Draws the pattern (cells 0-8, row by row) over the gesture view as a finger would. */
    public static void draw(GestureLockView v, String pattern) {
        // The 3x3 grid of square cells, each a third of the shorter side, is centered; for a
        // 900x1200 view cell 5 lands at x = 750, y = 150 + 450 = 600.
        float cell = Math.min(v.getWidth(), v.getHeight()) / 3f;
        // One step past the last digit: step 0 presses the first cell, middle steps move, and the
        // extra step lifts on the last cell.
        for (int i = 0; i <= pattern.length(); i++) {
            int p = pattern.charAt(Math.min(i, pattern.length() - 1)) - '0';
            float x = (v.getWidth() - cell * 3) / 2 + cell * (p % 3 + 0.5f), y = (v.getHeight() - cell * 3) / 2 + cell * (p / 3 + 0.5f);
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == pattern.length() ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            v.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
        }
    }

    private static GestureLockActivity lock() {
        login("13800000001", "123456");
        // Preferences are set before the activity is built so that its creation sees them.
        SharedPrefsHelper.getInstance().putString("gesture_pass", "03678");
        SharedPrefsHelper.getInstance().putBoolean("enabled_gesture", true);
        return Robolectric.buildActivity(GestureLockActivity.class).setup().get();
    }

    @Test
    public void savedPatternOpensMainAndAnotherStays() {
        GestureLockActivity activity = lock();
        GestureLockView view = activity.findViewById(R.id.glv);
        // A zero width would put every point at the origin, so the view must be laid out first.
        assertTrue(view.getWidth() > 0);
        draw(view, "01258");
        // A wrong pattern starts nothing and leaves the screen open.
        assertNull(nextStartedInApp());
        assertFalse(activity.isFinishing());
        draw(view, "03678");
        assertEquals(MainActivity.class.getName(), nextStartedInApp().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void switchingUserLogsOut() {
        GestureLockActivity activity = lock();
        String session = SharedPrefsHelper.getInstance().getString("cookie_n");
        activity.findViewById(R.id.tv_cilik).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Intent[] next = new Intent[1];
        // The lambda keeps the intent because each nextStartedInApp call takes it off the queue.
        waitFor("login screen", () -> (next[0] = nextStartedInApp()) != null);
        assertEquals(LoginActivity.class.getName(), next[0].getComponent().getClassName());
        assertEquals("", SharedPrefsHelper.getInstance().getString("gesture_pass"));
        assertFalse(SharedPrefsHelper.getInstance().getBoolean("enabled_gesture"));
        assertEquals("", SharedPrefsHelper.getInstance().getString("userName"));
        assertEquals("", SharedPrefsHelper.getInstance().getString("userPassWord"));
        synchronized (Store.class) {
            assertFalse(Store.sessions.containsKey(session));
        }
    }
}
