/*
 * Debug logging behind one global switch; null or empty messages are dropped, and the one-argument
 * form uses a fixed default tag.
 */
package com.dradetix.baseproject.util;

import android.text.TextUtils;
import android.util.Log;

public class LogUtils {

    private static boolean enabled = true;

    public static void debug(String message) {
        debug("MVPArms", message);
    }

    public static void debug(String tag, String message) {
        if (enabled && !TextUtils.isEmpty(message))
            Log.d(tag, message + "");
    }

    public static void setEnabled(boolean enabled) {
        LogUtils.enabled = enabled;
    }
}
