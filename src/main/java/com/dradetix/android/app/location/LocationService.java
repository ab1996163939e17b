/*
 * Foreground service that requests high-accuracy AMap fixes every 10 seconds and keeps the latest
 * one. A plain start, or a sticky restart with a null intent, shows the notification and starts
 * locating, while a start with the action "定位上传" only uploads that fix through TransportPresenter.
 * Each fix also sends the local broadcast "action.fragment.dimiss". Binding returns a stub that
 * restarts locating.
 */
package com.dradetix.android.app.location;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.content.WakefulBroadcastReceiver;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.brivono.aidl.LocationService2;
import com.dradetix.android.R;
import com.dradetix.android.api.InstanceCache;
import com.dradetix.android.api.TransportPresenter;

/**
 * 定位上传服务：前台运行，持续定位并上传车辆轨迹点
 */
public class LocationService extends Service {

    /**
     * Created in onCreate, so onStartCommand, onBind and onDestroy always find it set.
     */
    private AMapLocationClient locationClient;
    /**
     * Written by the location callback and read by the upload branch; null until the first fix
     * arrives.
     */
    private AMapLocation lastLocation;

    @Override
    public void onCreate() {
        super.onCreate();
        locationClient = new AMapLocationClient(getApplicationContext());
        AMapLocationClientOption option = new AMapLocationClientOption();
        option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        option.setInterval(10000);
        locationClient.setLocationOption(option);
        // 每个定位点交给 LocationUploadReceiver，由它以"定位上传"再启动本服务上传
        locationClient.setLocationListener(location -> {
            // Only stores the fix; nothing is sent until the next "定位上传" start.
            lastLocation = location;
            LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("action.fragment.dimiss"));
        });
    }

    private void upload(AMapLocation location) {
        // Skips a missing fix or one with a non-zero error code, so failed locations are never
        // sent.
        if (location == null || location.getErrorCode() != 0) {
            return;
        }
        // Coordinates go as strings; the result is ignored and errors are only printed.
        InstanceCache.getInstance(TransportPresenter.class)
                .createMobileTrack(String.valueOf(location.getLongitude()), String.valueOf(location.getLatitude()))
                .subscribe(r -> { }, Throwable::printStackTrace);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Upload starts return early, so they neither call startForeground again nor restart
        // locating.
        if (intent != null && "定位上传".equals(intent.getAction())) {
            upload(lastLocation);
            // Releases the wake lock when a WakefulBroadcastReceiver started this intent.
            WakefulBroadcastReceiver.completeWakefulIntent(intent);
            return START_STICKY;
        }
        // START_STICKY restarts can deliver a null intent, which then falls back to
        // buildNotification.
        Notification notification = intent == null ? null : intent.getParcelableExtra("notification");
        // The fixed id 1 means each start replaces the same notification.
        startForeground(1, notification != null ? notification : buildNotification());
        locationClient.startLocation();
        if (intent != null) {
            WakefulBroadcastReceiver.completeWakefulIntent(intent);
        }
        return START_STICKY;
    }

    private Notification buildNotification() {
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            // On O and later the channel id is the package name, the same id the builder below
            // uses.
            manager.createNotificationChannel(new NotificationChannel(getPackageName(), "BackgroundLocation", NotificationManager.IMPORTANCE_DEFAULT));
            builder = new Notification.Builder(getApplicationContext(), getPackageName());
        } else {
            builder = new Notification.Builder(getApplicationContext());
        }
        return builder.setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle("任务进行中")
                .setContentText("正在后台运行")
                .build();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Each bind returns a new stub, and its locate call restarts the shared client.
        return new LocationService2.LocationServiceStub() {
            @Override
            public void locate() {
                locationClient.startLocation();
            }
        };
    }

    @Override
    public void onDestroy() {
        locationClient.stopLocation();
        locationClient.onDestroy();
        stopForeground(true);
        super.onDestroy();
    }
}
