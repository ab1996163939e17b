/*
 * Eagerly created singleton that starts and stops LocationService from the application context,
 * handing it the notification to show while it runs in the foreground.
 */
package com.dradetix.android.app.location;

import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.dradetix.baseproject.app.AppManager;

/**
 * 后台定位：以给定通知前台运行 LocationService
 */
public class BackgroundLocationManager {

    private static final BackgroundLocationManager INSTANCE = new BackgroundLocationManager();

    public static BackgroundLocationManager getInstance() {
        return INSTANCE;
    }

    public void startBackgroundLocation(Notification notification) {
        Context context = AppManager.getInstance().getApplication();
        // LocationService reads the "notification" extra in onStartCommand and builds its own
        // notification when the extra is null.
        Intent intent = new Intent(context, LocationService.class).putExtra("notification", notification);
        // From Android O this start obliges the service to call startForeground, which its
        // onStartCommand does for this action-less intent.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            context.startForegroundService(intent);
        } else {
            context.startService(intent);
        }
    }

    public void stopBackgroundLocation() {
        Context context = AppManager.getInstance().getApplication();
        // Stopping leads to LocationService.onDestroy, which stops locating and leaves the
        // foreground.
        context.stopService(new Intent(context, LocationService.class));
    }
}
