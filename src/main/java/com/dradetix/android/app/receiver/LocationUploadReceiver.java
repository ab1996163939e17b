/*
 * On any broadcast it receives, starts LocationService with a fixed action string and holds a wake
 * lock while the service starts.
 */
package com.dradetix.android.app.receiver;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.WakefulBroadcastReceiver;

import com.dradetix.android.app.location.LocationService;

/**
 * 启动定位上传服务
 */


public class LocationUploadReceiver extends WakefulBroadcastReceiver {

    public LocationUploadReceiver() {
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Intent service = new Intent(context, LocationService.class);
        service.setAction("定位上传");
        // startWakefulService takes a wake lock that stays held until the service calls
        // completeWakefulIntent with this intent.
        startWakefulService(context, service);
    }
}
