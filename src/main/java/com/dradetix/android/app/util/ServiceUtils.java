/*
 * Checks whether the app's location service class appears among the running services.
 */
package com.dradetix.android.app.util;

import android.app.ActivityManager;
import android.content.Context;

import com.dradetix.baseproject.app.AppManager;

public class ServiceUtils {
    /**
     * If the ActivityManager cannot be obtained the method returns true, so callers treat that
     * case as "running" and do not try to start it.
     */
    public static boolean isLocationServiceRunning() {
        Context context = AppManager.getInstance().getApplication();
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (manager == null) {
            return true;
        }
        boolean isRunning = false;
        // Integer.MAX_VALUE asks for every running service; the match is on the fully qualified
        // class name, so renaming or moving that service class breaks the check.
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if ("com.dradetix.android.app.location.LocationService".equals(service.service.getClassName())) {
                isRunning = true;
            }
        }
        return isRunning;
    }
}
