// Stands in for AMap's AMapLocationListener (location jar unusable here, see GUIDE.md).
package com.amap.api.location;

public interface AMapLocationListener {
    void onLocationChanged(AMapLocation location);
}
