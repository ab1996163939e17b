package com.dradetix.android.app.util;

import android.content.Context;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;

/**
 * Static holder for one location client shared app-wide. initLocation must run before
 * startLocation, which does nothing until it has.
 */
public class LocationHelper {

    private static AMapLocationClient locationClient;
    public static AMapLocationClientOption locationOption;
    public static AMapLocation lastLocation;


    public static void initLocation(Context context) {
        locationClient = new AMapLocationClient(context);
        locationOption = new AMapLocationClientOption();
        // Requests a single high-accuracy fix. The 2000 ms interval only matters if once-location
        // mode is turned off.
        locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        locationOption.setInterval(2000);
        locationOption.setOnceLocation(true);
        locationClient.setLocationOption(locationOption);
    }

    /**
     * After the first successful fix, the cached location is returned without a new request.
     */
    public static void requestLocation(LocationCallback callback) {
        if (lastLocation == null) {
            startLocation(callback);
        } else {
            callback.onLocationReceived(lastLocation);
        }
    }

    public static void startLocation(LocationCallback callback) {
        if (locationClient == null) {
            return;
        }
        // Each call replaces the listener, so only the latest callback receives the result.
        locationClient.setLocationListener(new AMapLocationListener() {
            @Override
            public void onLocationChanged(AMapLocation aMapLocation) {
                if (aMapLocation != null && aMapLocation.getErrorCode() == 0) {
                    // The client is stopped and the location cached only on success. A null or
                    // non-zero error code reports a failure instead.
                    locationClient.stopLocation();
                    lastLocation = aMapLocation;
                    callback.onLocationReceived(aMapLocation);
                } else {
                    callback.onLocationFailed();
                }
            }
        });
        locationClient.startLocation();
    }

    public static void stop() {
        if (locationClient != null) {
            locationClient.stopLocation();
        }
    }

    public interface LocationCallback {
        void onLocationReceived(AMapLocation location);

        void onLocationFailed();
    }
}
