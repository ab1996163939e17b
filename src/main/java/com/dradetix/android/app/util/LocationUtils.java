/*
 * Reports whether the system location mode is anything but off; an unset LOCATION_MODE setting
 * reads as off and so gives false.
 */
package com.dradetix.android.app.util;

import android.content.Context;
import android.provider.Settings;

public class LocationUtils {

    /**
     * 系统定位服务是否打开
     */
    public static boolean isLocationEnabled(Context context) {
        return Settings.Secure.getInt(context.getContentResolver(), Settings.Secure.LOCATION_MODE,
                Settings.Secure.LOCATION_MODE_OFF) != Settings.Secure.LOCATION_MODE_OFF;
    }
}
