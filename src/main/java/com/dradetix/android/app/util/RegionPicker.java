/*
 * Drives a three-step selection of province, city and area; each level is fetched from
 * UserManagementService by its parent's id and shown in a dialog list. Calls must follow the
 * chain: loadCities needs a chosen province, and loadAreas also needs a chosen city, otherwise a
 * toast asks for it. Provinces are fetched once while empty. Cities are fetched again only when
 * the chosen province differs from lastProvinceId, and areas only when the chosen city differs
 * from lastCityId. Each click stores the index and passes the entity to its listener, and the
 * loading indicator stays up from subscribe until the request ends.
 */
package com.dradetix.android.app.util;

import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;

import com.dradetix.android.api.InstanceCache;
import com.dradetix.android.api.UserManagementService;
import com.dradetix.android.app.ResponseObserver;
import com.dradetix.android.entity.CertificationRegionEntity;
import com.dradetix.android.entity.response.BaseResponse;
import com.dradetix.baseproject.base.BaseTitleActivity;
import com.dradetix.baseproject.util.ToastUtils;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

public class RegionPicker {
    private BaseTitleActivity view;
    /**
     * Indexes into the current lists, with -1 meaning nothing is chosen; provinceIndex and
     * cityIndex back getSelectedArea and getSelectedCity.
     */
    private int provinceIndex = -1;
    private int cityIndex = -1;
    private int areaIndex = -1;
    private List<CertificationRegionEntity> provinces = new ArrayList<>();
    private List<CertificationRegionEntity> cities = new ArrayList<>();
    private List<CertificationRegionEntity> areas = new ArrayList<>();

    private ProvinceSelectedListener provinceListener;
    private CitySelectedListener cityListener;
    private AreaSelectedListener areaListener;

    /**
     * Parent ids of the cities and areas now held, recorded only when a fetch succeeds, so a
     * failed request is retried on the next call.
     */
    private String lastProvinceId;
    private String lastCityId;

    public RegionPicker(BaseTitleActivity view) {
        this.view = view;
    }

    private void onAreaClick(DialogInterface dialog, int which) {
        areaIndex = which;
        if (areaListener != null) {
            areaListener.onAreaSelected(areas.get(which));
        }
    }

    /**
     * Matches RxJava's doOnSubscribe consumer signature so it can be passed as a method reference;
     * the hide methods fit doFinally the same way.
     */
    private void showAreaLoading(Disposable d) throws Exception {
        view.showLoading();
    }

    private void showCityLoading(Disposable d) throws Exception {
        view.showLoading();
    }

    private void onCityClick(DialogInterface dialog, int which) {
        cityIndex = which;
        if (cityListener != null) {
            cityListener.onCitySelected(cities.get(which));
        }
    }

    /**
     * Clearing cityIndex makes loadAreas ask for a city again after a province change, since the
     * held cities belong to the previous province.
     */
    private void onProvinceClick(DialogInterface dialog, int which) {
        cityIndex = -1;
        provinceIndex = which;
        if (provinceListener != null) {
            provinceListener.onProvinceSelected(provinces.get(which));
        }
    }

    private void showProvinceLoading(Disposable d) throws Exception {
        view.showLoading();
    }

    /**
     * Item order matches provinces, so the clicked position indexes the same entity in
     * onProvinceClick.
     */
    private void showProvinceDialog() {
        if (this.provinces.isEmpty()) {
            ToastUtils.show("没有可选择的省份");
            return;
        }

        String[] items = new String[this.provinces.size()];
        for (int i = 0; i < items.length; i++) {
            items[i] = this.provinces.get(i).name;
        }

        new AlertDialog.Builder(view).setTitle("选择省份")
                .setItems(items, this::onProvinceClick).create().show();
    }

    private void showCityDialog() {
        if (this.cities.isEmpty()) {
            ToastUtils.show("没有可选择的城市");
            return;
        }

        String[] items = new String[this.cities.size()];
        for (int i = 0; i < items.length; i++) {
            items[i] = this.cities.get(i).name;
        }

        new AlertDialog.Builder(view).setTitle("选择城市")
                .setItems(items, this::onCityClick).create().show();
    }

    private void showAreaDialog() {
        if (this.areas.isEmpty()) {
            ToastUtils.show("没有可选择的区县");
            return;
        }

        String[] items = new String[this.areas.size()];
        for (int i = 0; i < items.length; i++) {
            items[i] = this.areas.get(i).name;
        }

        new AlertDialog.Builder(view).setTitle("选择区县")
                .setItems(items, this::onAreaClick).create().show();
    }

    private void hideAreaLoading() throws Exception {
        view.hideLoading();
    }

    private void hideCityLoading() throws Exception {
        view.hideLoading();
    }

    private void hideProvinceLoading() throws Exception {
        view.hideLoading();
    }

    /**
     * 获取选中的省/直辖市、自治区
     * @return
     */
    public CertificationRegionEntity getSelectedArea() {
        // Returns the chosen province entry, the top level of the chain, or null before any
        // province is clicked.
        if (this.provinceIndex == -1) {
            return null;
        }
        return this.provinces.get(provinceIndex);
    }

    public void setAreaListener(AreaSelectedListener listener) {
        this.areaListener = listener;
    }

    public void setCityListener(CitySelectedListener listener) {
        this.cityListener = listener;
    }

    public void setProvinceListener(ProvinceSelectedListener listener) {
        this.provinceListener = listener;
    }

    /**
     * 获取选中的市、县级行政区划
     * @return
     */
    public CertificationRegionEntity getSelectedCity() {
        // cityIndex indexes the held cities list, so it is valid only for the province those
        // cities were fetched for; onProvinceClick resets it.
        if (this.cityIndex == -1) {
            return null;
        }
        return this.cities.get(cityIndex);
    }

    public void loadProvinces() {
        // Provinces are requested with the fixed code below; once a non-empty list is held, later
        // calls show it without a request.
        if (provinces.isEmpty()) {
            InstanceCache.getInstance(UserManagementService.class)
                    .fetchCertificationRegions("A1560000")
                    .doOnSubscribe(this::showProvinceLoading)
                    .doFinally(this::hideProvinceLoading)
                    .subscribe(new ResponseObserver<BaseResponse<List<CertificationRegionEntity>>>(view) {
                        @Override
                        protected void onSuccess(BaseResponse<List<CertificationRegionEntity>> response) {
                            RegionPicker.this.provinces.clear();
                            if (response.getData() != null && !response.getData().isEmpty()) {
                                RegionPicker.this.provinces.addAll(response.getData());
                            }
                            RegionPicker.this.showProvinceDialog();
                        }
                    });
        } else {
            showProvinceDialog();
        }
    }

    public void loadCities() {
        if (getSelectedArea() == null) {
            ToastUtils.show("请先选择省份");
        } else {
            // Example: after the cities of province "p1" are loaded, choosing "p1" again shows the
            // held cities, while choosing "p2" fetches anew. An empty lastProvinceId always leads
            // to a fetch.
            if (!TextUtils.isEmpty(lastProvinceId) && lastProvinceId
                    .equals(getSelectedArea().id)) {
                showCityDialog();
            } else {
                // Captured before subscribing, so the id stored in lastProvinceId is the one
                // requested, even if another province is picked before the response arrives.
                final String provinceId = getSelectedArea().id;
                InstanceCache.getInstance(UserManagementService.class)
                        .fetchCertificationRegions(provinceId)
                        .doOnSubscribe(this::showCityLoading)
                        .doFinally(this::hideCityLoading)
                        .subscribe(new ResponseObserver<BaseResponse<List<CertificationRegionEntity>>>(view) {
                            @Override
                            protected void onSuccess(BaseResponse<List<CertificationRegionEntity>> response) {
                                RegionPicker.this.lastProvinceId = provinceId;
                                RegionPicker.this.cities.clear();
                                if (response.getData() != null && !response.getData().isEmpty()) {
                                    RegionPicker.this.cities.addAll(response.getData());
                                }
                                RegionPicker.this.showCityDialog();
                            }
                        });
            }
        }
    }

    public void loadAreas() {
        if (getSelectedArea() == null) {
            ToastUtils.show("请先选择省份");
        } else if (getSelectedCity() == null) {
            ToastUtils.show("请先选择城市");
        } else {
            // Same reuse rule as loadCities, keyed by lastCityId and the chosen city.
            if (!TextUtils.isEmpty(lastCityId) && lastCityId.equals(getSelectedCity().id)) {
                showAreaDialog();
            } else {
                final String cityId = getSelectedCity().id;
                InstanceCache.getInstance(UserManagementService.class)
                        .fetchCertificationRegions(cityId)
                        .doOnSubscribe(this::showAreaLoading)
                        .doFinally(this::hideAreaLoading)
                        .subscribe(new ResponseObserver<BaseResponse<List<CertificationRegionEntity>>>(view) {
                            @Override
                            protected void onSuccess(BaseResponse<List<CertificationRegionEntity>> response) {
                                // cityId is the value captured for this request, which keeps
                                // lastCityId in step with the areas stored next.
                                RegionPicker.this.lastCityId = cityId;
                                RegionPicker.this.areas.clear();
                                if (response.getData() != null && !response.getData().isEmpty()) {
                                    RegionPicker.this.areas.addAll(response.getData());
                                }
                                RegionPicker.this.showAreaDialog();
                            }
                        });
            }
        }
    }

    /**
     * One listener interface per level, each receiving the entity clicked in that level's dialog.
     */
    public interface ProvinceSelectedListener {
        void onProvinceSelected(CertificationRegionEntity entity);
    }

    public interface CitySelectedListener {
        void onCitySelected(CertificationRegionEntity entity);
    }

    public interface AreaSelectedListener {
        void onAreaSelected(CertificationRegionEntity entity);
    }
}
