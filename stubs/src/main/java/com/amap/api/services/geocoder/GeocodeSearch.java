// Stands in for AMap search's GeocodeSearch (search jar unusable here, see GUIDE.md): looks the
// address up with Android's Geocoder and answers on the main thread with AMap's codes (1000 = found).
package com.amap.api.services.geocoder;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.LatLonPoint;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class GeocodeSearch {
    private static final int CODE_SUCCESS = 1000;
    private static final int CODE_IO_EXCEPTION = 1802;
    private final Context context;
    private OnGeocodeSearchListener listener;

    public interface OnGeocodeSearchListener {
        void onRegeocodeSearched(RegeocodeResult result, int rCode);

        void onGeocodeSearched(GeocodeResult result, int rCode);
    }

    public GeocodeSearch(Context context) {
        this.context = context.getApplicationContext();
    }

    public void setOnGeocodeSearchListener(OnGeocodeSearchListener listener) {
        this.listener = listener;
    }

    public void getFromLocationNameAsyn(GeocodeQuery query) {
        final String name = (query.city == null ? "" : query.city) + query.locationName;
        // The Geocoder lookup runs inside the task posted to the main thread, so it blocks the UI
        // until it returns. AMap instead searches on a worker thread and only calls back on the
        // main thread.
        new Handler(Looper.getMainLooper()).post(() -> {
            List<GeocodeAddress> found = new ArrayList<>();
            int code = CODE_SUCCESS;
            try {
                List<Address> addresses = new Geocoder(context).getFromLocationName(name, 10);
                if (addresses != null) {
                    for (Address a : addresses) {
                        found.add(new GeocodeAddress(new LatLonPoint(a.getLatitude(), a.getLongitude())));
                    }
                }
            } catch (IOException e) {
                code = CODE_IO_EXCEPTION;
            }
            if (listener != null) {
                listener.onGeocodeSearched(new GeocodeResult(found), code);
            }
        });
    }
}
