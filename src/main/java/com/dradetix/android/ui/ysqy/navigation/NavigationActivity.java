/*
 * Loads a company's coordinates by the intent's company id, marks them on an AMap map and shows
 * the company's name and address. Once a location has loaded, the right title button opens
 * MapChooseDialog, whose two callbacks launch AMap or Baidu Maps navigation through URI schemes,
 * or show a toast when that app is missing. The activity forwards its lifecycle calls to the
 * MapView.
 */
package com.dradetix.android.ui.ysqy.navigation;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MarkerOptions;
import com.dradetix.android.R;
import com.dradetix.android.api.InstanceCache;
import com.dradetix.android.api.TransportPresenter;
import com.dradetix.android.app.ResponseObserver;
import com.dradetix.android.entity.ViewLocationEntity;
import com.dradetix.android.entity.response.BaseResponse;
import com.dradetix.android.ui.widget.dialog.MapChooseDialog;
import com.dradetix.baseproject.base.BaseTitleActivity;
import com.dradetix.baseproject.util.ToastUtils;

/**
 * 查看单位位置，并可用高德/百度地图导航前往
 */
public class NavigationActivity extends BaseTitleActivity implements MapChooseDialog.MapChooseListener {

    private MapView mMapView;
    /**
     * Set only after a usable response; while it is null the navigation button does nothing.
     */
    private ViewLocationEntity location;

    public static void launch(Context context, String companyId) {
        context.startActivity(new Intent(context, NavigationActivity.class).putExtra("companyId", companyId));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_navigation;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mMapView = findViewById(R.id.mapView);
        // Must run before the load callback calls getMap.
        mMapView.onCreate(savedInstanceState);
        loadLocation();
    }

    @Override
    protected void initView() {
    }

    @Override
    protected void initData() {
    }

    private void loadLocation() {
        InstanceCache.getInstance(TransportPresenter.class).getViewLocation(getIntent().getStringExtra("companyId"))
                .doOnSubscribe(d -> showLoading())
                .doFinally(this::hideLoading)
                .subscribe(new ResponseObserver<BaseResponse<ViewLocationEntity>>(this) {
                    @Override
                    protected void onSuccess(BaseResponse<ViewLocationEntity> res) {
                        ViewLocationEntity data = res.getData();
                        // An empty latitude or longitude counts as no location, so nothing is
                        // drawn and location stays null.
                        if (data == null || TextUtils.isEmpty(data.lat) || TextUtils.isEmpty(data.lon)) {
                            ToastUtils.showToast("暂无单位定位信息");
                            return;
                        }
                        location = data;
                        ((TextView) findViewById(R.id.tv_company)).setText(data.companyName);
                        ((TextView) findViewById(R.id.tv_address)).setText(data.companyAddress);
                        // Both strings must parse as doubles.
                        LatLng latLng = new LatLng(Double.parseDouble(data.lat), Double.parseDouble(data.lon));
                        AMap aMap = mMapView.getMap();
                        aMap.addMarker(new MarkerOptions().position(latLng).title(data.companyName));
                        aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 15));
                    }
                });
    }

    @Override
    public String getTitleText() {
        return "查看位置";
    }

    @Override
    public String getRightText() {
        return "导航";
    }

    @Override
    public void onRightClick() {
        // The dialog opens only once a location has loaded, so both map callbacks can read
        // location without a null check.
        if (location == null) {
            return;
        }
        MapChooseDialog dialog = new MapChooseDialog(this);
        dialog.setListener(this);
        dialog.show();
    }

    @Override
    public void onCameraClick() {
        // Opens AMap's navi scheme with the stored coordinates and this package as the source
        // application.
        openMap("androidamap://navi?sourceApplication=" + getPackageName() + "&lat=" + location.lat
                + "&lon=" + location.lon + "&dev=0&style=2", "未安装高德地图");
    }

    @Override
    public void onGalleryClick() {
        // Uri.encode escapes the company name so characters such as "&" or "|" cannot break the
        // query; coord_type tells Baidu Maps the coordinates are GCJ-02.
        openMap("baidumap://map/direction?destination=latlng:" + location.lat + "," + location.lon
                + "|name:" + Uri.encode(location.companyName) + "&coord_type=gcj02&mode=driving", "未安装百度地图");
    }

    private void openMap(String uri, String notInstalled) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
        // resolveActivity returns null when no installed app handles the URI, so a toast is shown
        // instead of starting a missing activity.
        if (intent.resolveActivity(getPackageManager()) != null) {
            startActivity(intent);
        } else {
            ToastUtils.showToast(notInstalled);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        mMapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mMapView.onPause();
    }

    @Override
    protected void onDestroy() {
        mMapView.onDestroy();
        super.onDestroy();
    }
}
