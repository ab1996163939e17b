/*
 * Shows short toasts through the application held by AppManager and offers small UI helpers; dp2px
 * and the three intent methods only forward to the inherited dpToPx and startIntent.
 */
package com.dradetix.baseproject.util;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.dradetix.baseproject.app.AppManager;

/**
 * 提示及常用的界面工具方法
 */
public class ToastUtils extends AndroidUtils {

    public static void show(String msg) {
        // The application context lets callers toast without holding an Activity, but AppManager
        // must already hold the application.
        Toast.makeText(AppManager.getInstance().getApplication(), msg, Toast.LENGTH_SHORT).show();
    }

    public static void showToast(String msg) {
        show(msg);
    }

    public static void showKeyboard(Context context, View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // A null input method manager makes this a no-op; SHOW_IMPLICIT asks for the keyboard as
        // an implicit, not user-requested, show.
        if (imm != null)
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
    }

    public static int dp2px(Context context, float dp) {
        return dpToPx(context, dp);
    }

    public static void startActivity(Intent intent) {
        startIntent(intent);
    }

    public static void start(Intent intent) {
        startIntent(intent);
    }

    public static void launchIntent(Intent intent) {
        startIntent(intent);
    }
}
