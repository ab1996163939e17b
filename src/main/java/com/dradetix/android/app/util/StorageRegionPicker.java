/*
 * Drives a two-step choice of a storage and then a region within it, through list dialogs hosted
 * by a BaseTitleActivity. Storages are fetched from WasteRepository only while the cached list is
 * empty, and regions only while no region is chosen, with the host's loading indicator shown
 * during each request; after that the cached list is reused. Choosing a different storage clears
 * the region choice, so the next loadRegions fetches regions for the new storage. reset drops both
 * choices and both lists. Choices are kept as indexes into the cached lists and reported through
 * StorageRegionListener.
 */
package com.dradetix.android.app.util;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

import com.dradetix.android.api.InstanceCache;
import com.dradetix.android.api.WasteRepository;
import com.dradetix.android.app.ResponseObserver;
import com.dradetix.android.entity.RegionListEntity;
import com.dradetix.android.entity.StorageListEntity;
import com.dradetix.android.entity.response.BaseListResponse;
import com.dradetix.android.entity.response.BaseResponse;
import com.dradetix.baseproject.base.BaseTitleActivity;
import com.dradetix.baseproject.util.ToastUtils;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

public class StorageRegionPicker {
    private List<StorageListEntity> storages = new ArrayList<>();
    /**
     * Holds regions only for the storage at storageIndex.
     */
    private List<RegionListEntity> regions = new ArrayList<>();
    private BaseTitleActivity view;
    private StorageRegionListener listener;
    /**
     * -1 means no selection; regionIndex is meaningful only for the storage at storageIndex.
     */
    private int storageIndex = -1;
    private int regionIndex = -1;

    private StorageRegionPicker() {}

    public StorageRegionPicker(BaseTitleActivity view, StorageRegionListener listener) {
        this.view = view;
        this.listener = listener;
    }

    /**
     * Emptying storages makes the next loadStorages or loadAllStorages fetch again.
     */
    public void reset() {
        storageIndex = -1;
        regionIndex = -1;
        storages.clear();
        regions.clear();
    }

    @SuppressLint("CheckResult")
    public void loadStorages(String searchString) {
        if(storages.size() == 0) {
            InstanceCache.getInstance(WasteRepository.class)
                    .getStorageList(searchString)
                    .doOnSubscribe(this::showSearchLoading)
                    .doFinally(this::hideSearchLoading)
                    .subscribe(new ResponseObserver<BaseListResponse<StorageListEntity>>(view) {
                        @Override
                        protected void onSuccess(BaseListResponse<StorageListEntity> response) {
                            // A null or empty result leaves the list empty, so showStorageDialog
                            // shows its nothing-to-choose toast and opens no dialog.
                            storages.clear();
                            if (response.getData() != null && response.getData().getSize() > 0) {
                                storages.addAll(response.getData().getRows());
                            }
                            showStorageDialog();
                        }
                    });
        }
        else showStorageDialog();
    }

    private void showSearchLoading(Disposable disposable) throws Exception {
        this.view.showLoading();
    }

    private void hideSearchLoading() throws Exception {
        this.view.hideLoading();
    }

    public StorageListEntity getSelectedStorage() {
        if(-1 == storageIndex)
            return null;
        else return storages.get(storageIndex);
    }

    public RegionListEntity getSelectedRegion() {
        if(-1 == regionIndex)
            return null;
        else return regions.get(regionIndex);
    }

    /**
     * Same as loadStorages with an empty search string, but with its own loading callbacks.
     */
    public void loadAllStorages() {
        if(storages.size() == 0) {
            InstanceCache.getInstance(WasteRepository.class)
                    .getStorageList("")
                    .doOnSubscribe(this::showStorageLoading)
                    .doFinally(this::hideStorageLoading)
                    .subscribe(new ResponseObserver<BaseListResponse<StorageListEntity>>(view) {
                        @Override
                        protected void onSuccess(BaseListResponse<StorageListEntity> response) {
                            storages.clear();
                            if (response.getData() != null && response.getData().getSize() > 0) {
                                storages.addAll(response.getData().getRows());
                            }
                            showStorageDialog();
                        }
                    });
        }
        else showStorageDialog();
    }

    private void showStorageLoading(Disposable disposable) throws Exception {
        this.view.showLoading();
    }

    private void hideStorageLoading() throws Exception {
        this.view.hideLoading();
    }

    /**
     * The comparison reads the old storageIndex, so it must run before the new index is stored.
     * Example: with storage 1 and a region chosen, picking storage 2 clears the region and reports
     * a null region before the storage; picking storage 1 again keeps the region.
     */
    private void onStorageChosen(DialogInterface dialog, int which) {
        if (storageIndex != which) { //输入如果没有改变，分区不需要刷新
            regionIndex = -1;
            if (this.listener != null)
                this.listener.onRegionSelected((RegionListEntity) null);
        }
        storageIndex = which;
        dialog.dismiss();

        if (this.listener != null)
            this.listener.onStorageSelected(storages.get(which));
    }

    /**
     * which indexes the current cached regions, the same list the dialog was built from.
     */
    private void onRegionChosen(DialogInterface dialog, int which) {
        regionIndex = which;
        dialog.dismiss();
        if (this.listener != null)
            this.listener.onRegionSelected(regions.get(which));
    }

    /**
     * Item positions follow the order of storages, so the dialog's which can be stored directly as
     * storageIndex.
     */
    private void showStorageDialog() {
        if (storages.size() == 0) {
            ToastUtils.show("没有可选择的仓库！");
            return;
        }
        String[] tmp = new String[storages.size()];
        for (int i = 0; i < tmp.length; i++)
            tmp[i] = storages.get(i).getName();
        new AlertDialog.Builder(view)
                .setTitle("选择仓库")
                .setItems(tmp, (dialog, which) -> StorageRegionPicker.this.onStorageChosen(dialog, which))
                .create().show();
    }

    /**
     * With an empty list only a toast shows, and the selection stays as it was.
     */
    private void showRegionDialog() {
        if (regions.size() == 0) {
            ToastUtils.show("没有可选择的分区！");
            return;
        }
        String[] tmp = new String[regions.size()];
        for (int i = 0; i < tmp.length; i++)
            tmp[i] = regions.get(i).getName();
        new AlertDialog.Builder(view)
                .setTitle("选择分区")
                .setItems(tmp, (dialog, which) -> StorageRegionPicker.this.onRegionChosen(dialog, which))
                .create().show();
    }

    @SuppressLint("CheckResult")
    public void loadRegions() {
        // Regions depend on a chosen storage; without one only a toast is shown.
        if (-1 == storageIndex) {
            ToastUtils.show("请先选择仓库！");
        } else {
            // Fetches only while no region is chosen; after that, the cached regions for the same
            // storage are reused.
            if (regionIndex == -1) {
                InstanceCache.getInstance(WasteRepository.class)
                        .getRegionList(storages.get(storageIndex).getId())
                        .doOnSubscribe(this::showRegionLoading)
                        .doFinally(this::hideRegionLoading)
                        .subscribe(new ResponseObserver<BaseResponse<List<RegionListEntity>>>(view) {
                            @Override
                            protected void onSuccess(BaseResponse<List<RegionListEntity>> response) {
                                // Cleared first so regions from an earlier storage don't remain.
                                regions.clear();
                                if (response.getData() != null && response.getData().size() > 0) {
                                    regions.addAll(response.getData());
                                }
                                showRegionDialog();
                            }
                        });
            } else
                showRegionDialog();
        }
    }

    private void showRegionLoading(Disposable disposable) throws Exception {
        this.view.showLoading();
    }

    private void hideRegionLoading() throws Exception {
        this.view.hideLoading();
    }

    /**
     * onRegionSelected also receives null when a change of storage clears the region.
     */
    public interface StorageRegionListener {
        void onStorageSelected(StorageListEntity entity);
        void onRegionSelected(RegionListEntity entity);
    }
}
