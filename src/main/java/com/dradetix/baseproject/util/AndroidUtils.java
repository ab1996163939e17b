/*
 * Static helpers that start activities through AppManager and read resources and display metrics
 * from a given Context.
 */
package com.dradetix.baseproject.util;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.support.annotation.NonNull;

import com.dradetix.baseproject.app.AppManager;

public class AndroidUtils {

    public static void startActivity(Class<?> className) {
        AppManager.getInstance().startActivity(className);
    }

    public static void startIntent(Intent intent) {
        AppManager.getInstance().startActivity(intent);
    }

    public static Resources getResources(Context context) {
        return context.getResources();
    }

    public static int getColor(Context context, int id) {
        return getResources(context).getColor(id);
    }

    /**
     * Adds 0.5 before truncating to round to the nearest pixel: 3 dp at density 1.5 gives 4.5,
     * plus 0.5 is 5 px.
     */
    public static int dpToPx(@NonNull Context context,
                             float dpValue) {
        final float scale = getResources(context).getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    public static int spToPx(@NonNull Context context,
                             float spValue) {
        // scaledDensity also includes the user's font size setting, so text sizes follow it.
        final float fontScale = getResources(context).getDisplayMetrics().scaledDensity;
        return (int) (spValue * fontScale + 0.5f);
    }

    /**
     * Pixel size of the current display, which changes with orientation.
     */
    public static int getScreenWidth(Context context){
        return getResources(context).getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context){
        return getResources(context).getDisplayMetrics().heightPixels;
    }
}
