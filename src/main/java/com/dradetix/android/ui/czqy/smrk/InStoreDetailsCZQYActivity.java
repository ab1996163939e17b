/*
 * Shows the waste items scanned into one transfer-ticket batch. Unless the page is in view mode,
 * it also lets the user scan more items, delete items, pick a storage and region and save, or
 * discard the batch when leaving. loadData chooses between two endpoints by isViewMode and fills
 * the list and the count labels. A scan result comes back through onActivityResult and passes
 * through ScanConfirmDialog. handleScan then gets location permission and a location fix, submits
 * the scan with the coordinates, and reloads the list. The intent extras act as shared state:
 * every getter reads them, and edit-mode loads overwrite the ticket id and code.
 */
package com.dradetix.android.ui.czqy.smrk;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.amap.api.location.AMapLocation;
import com.dradetix.android.R;
import com.dradetix.android.api.InstanceCache;
import com.dradetix.android.api.TransferModel;
import com.dradetix.android.api.WasteRepository;
import com.dradetix.android.app.ResponseObserver;
import com.dradetix.android.app.util.JsonUtils;
import com.dradetix.android.app.util.LocationHelper;
import com.dradetix.android.app.util.NumberUtils;
import com.dradetix.android.app.util.ScanHelper;
import com.dradetix.android.app.util.SpanUtils;
import com.dradetix.android.app.util.StorageRegionPicker;
import com.dradetix.android.entity.HandleInStorageListEntity;
import com.dradetix.android.entity.ProductWasteEntity;
import com.dradetix.android.entity.RegionListEntity;
import com.dradetix.android.entity.StorageListEntity;
import com.dradetix.android.entity.WasteInfoEntity;
import com.dradetix.android.entity.qr.QREntity;
import com.dradetix.android.entity.response.BaseResponse;
import com.dradetix.android.ui.widget.dialog.ScanConfirmDialog;
import com.dradetix.baseproject.base.BaseListActivity;
import com.dradetix.baseproject.util.ToastUtils;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

import java.util.List;
import java.util.Locale;

/**
 * 联单入库-入库时扫码
 */
public class InStoreDetailsCZQYActivity extends BaseListActivity<ProductWasteEntity> {


    @BindView(R.id.tv_last_num)
    TextView mTvLastNum;
    @BindView(R.id.tv_scan_num)
    TextView mTvScanNum;
    @BindView(R.id.tv_transfer_id)
    TextView mtvTransferId;
    @BindView(R.id.tv_select_storage)
    TextView mTvSelectStorage;
    @BindView(R.id.tv_select_region)
    TextView mTvSelectRegion;
    @BindView(R.id.ll_bottom_layout)
    LinearLayout llBottomLayout;

    /**
     * Set after each successful delete to whether the removed row was at adapter position 0.
     */
    private boolean deleted = false;

    /**
     * Request code for the system location-settings screen; onActivityResult uses it to tell a
     * return from settings apart from a scanner result.
     */
    private final int locationRequestCode = 10002;

    /**
     * Created in initView. It holds the storage and region the user picked, which saveStorageInfo
     * reads; the two select labels ask it to load its choices.
     */
    private StorageRegionPicker regionStoragePicker;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_in_store_details_czqy;
    }

    /**
     * In edit mode this returns the server's ticket id once loadData has written it back into the
     * intent; before that it returns the value passed at launch.
     */
    protected String getTransferId() {
        return getIntent().getStringExtra("transferId");
    }

    protected String getTransferNum() {
        return getIntent().getStringExtra("transferNum");
    }

    /**
     * The batch number is never overwritten, so edit-mode loads, scan submits, saves and discards
     * all stay keyed to the batch chosen at launch.
     */
    private String getBatchNo() {
        return getIntent().getStringExtra("batchNo");
    }


    @Override
    public void loadData(boolean refresh) {
        Observable observable;
        ResponseObserver observer;
        // Edit mode loads the pending batch by batch number. The remaining count is then asked for
        // with the ticket id from that response, not the one from the intent.
        if (!isViewMode()) {
            /*待入库的批次详情*/
            observable = InstanceCache.getInstance(WasteRepository.class)
                    .getHandleInStorageList(getBatchNo());
            observer = new ResponseObserver<BaseResponse<HandleInStorageListEntity>>(this) {
                @Override
                protected void onSuccess(BaseResponse<HandleInStorageListEntity> response) {
                    if (response.getData() != null) {
                        showRemainingCount(response.getData().transferTicketId);
                        onLoadSuccess(response.getData().hazardousWasteGenerateList, refresh);
                        mtvTransferId.setText("联单编号：" + response.getData().transferTicketCode);
                        // Writing the ticket id and code back into the intent makes later
                        // getTransferId and getTransferNum calls use the server values. Those
                        // calls come from the scan dialog, delete and discard.
                        getIntent().putExtra("transferId", response.getData().transferTicketId);
                        getIntent().putExtra("transferNum", response.getData().transferTicketCode);
                    } else {
                        // A null payload is still reported through onLoadSuccess, so the load
                        // finishes with no rows instead of never completing.
                        onLoadSuccess(null, refresh);
                    }
                }

                @Override
                public void onError(Throwable e) {
                    super.onError(e);
                    onLoadError(e, refresh);
                }
            };
        } else {
            // View mode takes the ticket code and id straight from the launch extras.
            // launchForResult puts no transferNum, so only launch supplies one.
            mtvTransferId.setText("联单编号：" + getTransferNum());
            showRemainingCount(getTransferId());
            observable = InstanceCache.getInstance(WasteRepository.class).getProductWastes(getTransferId());
            observer = new ResponseObserver<BaseResponse<List<ProductWasteEntity>>>(this) {
                @Override
                protected void onSuccess(BaseResponse<List<ProductWasteEntity>> response) {
                    if (response != null) {
                        onLoadSuccess(response.getData(), refresh);
                    } else {
                        onLoadSuccess(null, refresh);
                    }
                    // The scan count is read from dataList after onLoadSuccess, so it reflects the
                    // rows just loaded. In edit mode the same label is set inside
                    // showRemainingCount instead.
                    SpanUtils.setTextWithColoredSuffix(mTvScanNum, "当前扫码数量：" + dataList.size() + "个",
                            getResources().getColor(R.color.colorPrimary));
                }

                @Override
                public void onError(Throwable e) {
                    super.onError(e);
                    onLoadError(e, refresh);
                }
            };
        }
        //noinspection unchecked
        observable.subscribe(observer);
    }

    @Override
    protected void initView() {
        super.initView();
        // The bottom bar, holding storage, region and confirm, is shown only in edit mode, because
        // view mode saves nothing.
        if (isViewMode()) {
            llBottomLayout.setVisibility(View.GONE);
        } else {
            llBottomLayout.setVisibility(View.VISIBLE);
        }
        // The listener copies each pick into its label; a null pick clears the label.
        regionStoragePicker = new StorageRegionPicker(this, new StorageRegionPicker.StorageRegionListener() {
            @Override
            public void onRegionSelected(RegionListEntity entity) {
                mTvSelectRegion.setText(entity == null ? "" : entity.getName());
            }

            @Override
            public void onStorageSelected(StorageListEntity entity) {
                mTvSelectStorage.setText(entity == null ? "" : entity.getName());
            }
        });
    }

    @Override
    public boolean isRxPermissionEnabled() {
        // Turned on because handleScan requests the two location permissions through
        // getRxPermissions.
        return true;
    }

    @Override
    protected void initData() {
        super.initData();
    }

    @Override
    public String getTitleText() {
        return "入库详情";
    }

    @Override
    public boolean isPaginateEnabled() {
        return false;
    }

    @Override
    public int getRightIconRes() {
        // The scan icon appears only in edit mode; view mode keeps the base class icon.
        if (isViewMode()) {
            return super.getRightIconRes();
        }
        return R.mipmap.ic_scan;
    }

    @Override
    public void onRightClick() {
        super.onRightClick();
        // The scanner is started only in edit mode. Its result returns to onActivityResult
        // carrying a codedContent extra.
        if (!isViewMode()) {
            ScanHelper.startScanFromActivity(this, "扫码入库");
        }
    }

    @SuppressWarnings("all")
    @Override
    protected RecyclerView.ItemDecoration createItemDecoration() {
        // Each item gets a 12dp left and right margin and an 8dp top margin, with no bottom
        // offset. The gap between two items is therefore 8dp.
        final int horizontalPadding = ToastUtils.dp2px(this, 12.0F);
        final int topPadding = ToastUtils.dp2px(this, 8.0F);
        return new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                outRect.right = outRect.left = horizontalPadding;
                outRect.top = topPadding;
            }
        };
    }

    @SuppressWarnings("deprecation")
    @Override
    protected RecyclerView.Adapter createAdapter() {
        final int blankColor = getResources().getColor(R.color.black);
        final int themeColor = getResources().getColor(R.color.colorPrimary);
        final int specialColor = getResources().getColor(R.color.text_color_red);
        return new CommonAdapter<ProductWasteEntity>(this, R.layout.item_in_store_wast_list, dataList) {

            @Override
            protected void convert(ViewHolder holder, final ProductWasteEntity item, final int position) {

                final String name = "危废名称：" + item.getHazardousWasteName();
                // The weight goes in through %s as given, with KG appended. A weight of 12.5, for
                // example, is shown as 12.5 followed by KG.
                final String weight = String.format(Locale.getDefault(), "危废重量：%sKG", item.getWeight());
                // Category and code fall back to the unknown label when the category object is
                // null or the code string is empty.
                final String type = "危废类别：" + (item.getHazardousWasteCategory() != null ? item.getHazardousWasteCategory().getId() : "未知");
                final String code = "危废代码：" + (!TextUtils.isEmpty(item.hazardousWasteCode) ? item.hazardousWasteCode : "未知");
                holder.setText(R.id.tv_company, "产生单位：" + (item.createCompany == null ? "未知" : item.createCompany.name));
                SpanUtils.setTextWithColoredSuffix(holder.getView(R.id.tv_name), name, blankColor);
                SpanUtils.setTextWithColoredSuffix(holder.getView(R.id.tv_weight), weight, specialColor);
                SpanUtils.setTextWithColoredSuffix(holder.getView(R.id.tv_type), type, themeColor);
                SpanUtils.setTextWithColoredSuffix(holder.getView(R.id.tv_code), code, themeColor);
                // A failure while setting the id is caught and printed so that the delete listener
                // below still gets bound.
                try {
                    holder.setText(R.id.tv_num, "危废编号：" + item.getId());
                } catch (Exception ignore) {
                    ignore.printStackTrace();
                }
                // The listener keeps the position from bind time. Because deleteWaste reloads the
                // whole list, the positions are rebuilt after each delete.
                holder.getView(R.id.tv_delete).setOnClickListener(view -> onDeleteClick(item, position, view));
            }

            private void onDeleteClick(ProductWasteEntity item, int position, View view) {
                deleteWaste(item, position);
            }

        };
    }


    /**
     * No transferNum is passed here. In edit mode loadData fills it in from the server before any
     * header text uses it.
     */
    public static void launchForResult(Activity activity, String batchNo, String transferId, String flg, int requestCode) {
        Intent intent = new Intent(activity, InStoreDetailsCZQYActivity.class);
        intent.putExtra("batchNo", batchNo);
        intent.putExtra("transferId", transferId);
        intent.putExtra("flg",flg);
        activity.startActivityForResult(intent, requestCode);
    }

    public static void launch(Activity activity, String batchNo, String transferId, String transferNum, String flg) {
        Intent intent = new Intent(activity, InStoreDetailsCZQYActivity.class);
        intent.putExtra("batchNo", batchNo);
        intent.putExtra("transferId", transferId);
        intent.putExtra("transferNum", transferNum);
        intent.putExtra("flg", flg);
        activity.startActivity(intent);
    }

    /**
     * View mode holds only when the flg extra equals GoToKSRKDetails. A missing intent or a
     * missing extra means edit mode.
     */
    public boolean isViewMode() {
        Intent intent = getIntent();
        final String flg = intent == null ? "" : intent.getStringExtra("flg");
        return "GoToKSRKDetails".equals(flg);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Scanner results need both data and RESULT_OK. The settings screen returns neither, so it
        // falls through to the else-if.
        if (data != null && resultCode == RESULT_OK) {
            if (requestCode == locationRequestCode) {

            } else {
                // The scanned text must parse as a QREntity. If it throws, a toast is shown and
                // nothing is submitted; a null parse result is dropped without a message.
                final String codedContent = data.getStringExtra("codedContent");
                QREntity qrEntity;
                try {
                    qrEntity = JsonUtils.fromJson(codedContent, QREntity.class);
                } catch (Exception e) {
                    ToastUtils.showToast("二维码信息解析异常");
                    return;
                }
                if (qrEntity != null) {
                    // The dialog is given mode 2 and the current ticket id. Confirm dismisses the
                    // dialog and submits once. Keep-on submits without dismissing and reopens the
                    // scanner after a successful submit.
                    final ScanConfirmDialog dialog = new ScanConfirmDialog(this,2, getTransferId(), qrEntity);
                    dialog.setConfirmListener(new ScanConfirmDialog.OnConfirmListener() {
                        @Override
                        public void onConfirm(ScanConfirmDialog dialog, String qrData, QREntity qrEntity) {
                            dialog.dismiss();
                            handleScan(qrData, qrEntity, false);
                        }
                    });
                    dialog.setScanKeepOnListener(new ScanConfirmDialog.OnScanKeepOnListener() {
                        @Override
                        public void onScanKeepOn(ScanConfirmDialog dialog, String qrData, QREntity qrEntity, WasteInfoEntity wasteInfoEntity, StorageRegionPicker regionStoragePicker) {
                            handleScan(qrData, qrEntity, true);
                        }
                    });
                    dialog.show();
                }
            }
        } else if (requestCode == locationRequestCode && resultCode == 0) {
            if (!NumberUtils.isLocationEnabled(this)) {
                new AlertDialog.Builder(this)
                        .setTitle("提示")
                        .setMessage("当前应用需要打开定位功能,\n请点击\"设置\"-\"定位服务\"打开定位功能")
                        .setNegativeButton("取消", null)
                        .setPositiveButton("设置", this::openLocationSettings)
                        .create()
                        .show();
            }
        }
    }

    private void handleScan(String qrData, QREntity qrEntity, boolean isKeepOnScan) {
        // The order is permission, then location service check, then location fix, then submit.
        // The submit depends on both coordinates, so it can run only after a fix.
        getRxPermissions().request(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION)
                .subscribe(new ResponseObserver<Boolean>(this) {
                    @Override
                    protected void onSuccess(Boolean response) {
                        // RxPermissions emits true only when every requested permission is
                        // granted. A coarse-only grant therefore lands in the denial dialog.
                        if (response) {
                            if (NumberUtils.isLocationEnabled(InStoreDetailsCZQYActivity.this)) {
                                showLoading();
                                /*获取当前位置后提交入库*/
                                LocationHelper.requestLocation(new LocationHelper.LocationCallback() {
                                    @Override
                                    public void onLocationReceived(AMapLocation aMapLocation) {
                                        // The first spinner is hidden here because the submit call
                                        // shows its own spinner on subscribe and hides it in
                                        // doFinally.
                                        hideLoading();
                                        // The coordinates are sent as the decimal strings given by
                                        // String.valueOf on the doubles.
                                        String lon = String.valueOf(aMapLocation.getLongitude());
                                        String lat = String.valueOf(aMapLocation.getLatitude());
                                        /*submit*/
                                        InstanceCache.getInstance(WasteRepository.class).handleInStorageScan(qrData, getBatchNo(), qrEntity.sn, lon, lat)
                                                .doOnSubscribe(this::showLocationLoading).doFinally(this::hideLocationLoading)
                                                .subscribe(new ResponseObserver<BaseResponse>(InStoreDetailsCZQYActivity.this) {
                                                    @Override
                                                    protected void onSuccess(BaseResponse response) {
                                                        ToastUtils.showToast(response.getMsg() == null ? "" : response.getMsg());
                                                        // A reload, rather than a local insert, refreshes
                                                        // the rows, the remaining count and the scan count
                                                        // together.
                                                        loadData(true);
                                                        if (isKeepOnScan) {
                                                            ScanHelper.startScanFromActivity(InStoreDetailsCZQYActivity.this, "扫码入库");
                                                        }
                                                    }
                                                });
                                    }

                                    @Override
                                    public void onLocationFailed() {
                                        hideLoading();
                                        ToastUtils.showToast("定位失败，请重试");
                                    }

                                    private void showLocationLoading(Disposable disposable) throws Exception {
                                        InStoreDetailsCZQYActivity.this.showLoading();
                                    }

                                    private void hideLocationLoading() throws Exception {
                                        InStoreDetailsCZQYActivity.this.hideLoading();
                                    }
                                });
                            } else {
                                new AlertDialog.Builder(InStoreDetailsCZQYActivity.this)
                                        .setTitle("提示")
                                        .setMessage("当前应用需要打开定位功能,\n请点击\"设置\"-\"定位服务\"打开定位功能")
                                        .setNegativeButton("取消", null)
                                        .setPositiveButton("设置", this::openLocationSettings)
                                        .create()
                                        .show();
                            }
                        } else {
                            new AlertDialog.Builder(InStoreDetailsCZQYActivity.this)
                                    .setTitle("提示")
                                    .setMessage("“您必须授权您的GPS定位，才能继续下一步操作”")
                                    .setNegativeButton("取消", null)
                                    .setPositiveButton("确定", (di, which) -> handleScan(qrData, qrEntity, isKeepOnScan))
                                    .create()
                                    .show();
                        }
                    }

                    // This copy exists because, inside the anonymous observer,
                    // this::openLocationSettings refers to the observer and not to the activity.
                    private void openLocationSettings(DialogInterface di, int which) {
                        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                        startActivityForResult(intent, locationRequestCode);
                    }

                });
    }

    private void openLocationSettings(DialogInterface di, int which) {
        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        startActivityForResult(intent, locationRequestCode);
    }

    /**
     * The removal is keyed by ticket id and waste id. Success reloads the whole list, so rows and
     * counts come back from the server; a failure leaves the list unchanged.
     */
    private void deleteWaste(ProductWasteEntity item, int position) {
        InstanceCache.getInstance(WasteRepository.class).removeFromInStorageList(getTransferId(), item.getId())
                .doOnSubscribe(this::showDeleteLoading).doFinally(this::hideLoading)
                .subscribe(new ResponseObserver<BaseResponse>(this) {
                    @Override
                    protected void onSuccess(BaseResponse response) {
                        deleted = position == 0;
                        loadData(true);
                    }
                });
    }

    @Override
    public void onBackPressed() {
        // In view mode back simply closes. In edit mode the user must confirm, and confirming
        // removes the batch from the ticket before the page closes.
        if (isViewMode()) {
            super.onBackPressed();
        } else {
            new AlertDialog.Builder(this)
                    .setTitle("提示")
                    .setMessage("您的扫码信息还未选择仓库保存，如果后退将会丢失扫码信息，您确定后退吗？")
                    .setNegativeButton("取消", InStoreDetailsCZQYActivity::dismissDialog)
                    .setPositiveButton("确定", this::confirmDiscard)
                    .create()
                    .show();
        }
    }

    /**
     * The storage must be picked before the region; each missing pick stops with its own toast. On
     * success RESULT_OK goes to the caller started through launchForResult, and the page finishes.
     */
    private void saveStorageInfo() {
        if (regionStoragePicker.getSelectedStorage() == null) {
            ToastUtils.showToast("请先选择仓库！");
            return;
        }
        if (regionStoragePicker.getSelectedRegion() == null) {
            ToastUtils.showToast("请先选择分区！");
            return;
        }
        String storageId = regionStoragePicker.getSelectedStorage().getId();
        String regionId = regionStoragePicker.getSelectedRegion().getId();
        InstanceCache.getInstance(WasteRepository.class).handleInStorageSave(getBatchNo(), storageId, regionId)
                .doOnSubscribe(this::showSaveLoading).doFinally(this::hideLoading)
                .subscribe(new ResponseObserver<BaseResponse>(this) {
                    @Override
                    protected void onSuccess(BaseResponse response) {
                        ToastUtils.showToast("保存仓库信息成功！");
                        setResult(RESULT_OK);
                        finish();
                    }
                });
    }

    private void confirmDiscard(DialogInterface di, int which) {
        di.dismiss();
        discardBatch();
    }

    /**
     * Removes this batch from the ticket. finish runs only on success, so a failed removal keeps
     * the page open.
     */
    private void discardBatch() {
        InstanceCache.getInstance(TransferModel.class).removeBatchNo(getTransferId(), getBatchNo())
                .doOnSubscribe(this::showDiscardLoading).doFinally(this::hideLoading)
                .subscribe(new ResponseObserver<BaseResponse>(this) {
                    @Override
                    protected void onSuccess(BaseResponse response) {
                        try {
                            // Sets the entry for this ticket id to an empty string. Any exception
                            // is printed and swallowed, so finish still runs.
                            InStoreInfoCZQYActivity.resultCache.put(getTransferId(), "");
                        } catch (Exception ignore) {
                            ignore.printStackTrace();
                        }
                        finish();
                    }
                });
    }

    /**
     * Static so that it can serve as a method reference for the cancel button; it only closes the
     * dialog.
     */
    private static void dismissDialog(DialogInterface di, int which) {
        di.dismiss();
    }

    @OnClick({R.id.tv_select_region, R.id.tv_select_storage, R.id.tv_confirm})
    public void onClick(View view) {
        // Region and storage clicks make the picker load its choices. Confirm goes to
        // saveStorageInfo, which checks that both are picked.
        switch (view.getId()) {
            case R.id.tv_select_region:
                regionStoragePicker.loadRegions();
                break;
            case R.id.tv_select_storage:
                regionStoragePicker.loadAllStorages();
                break;
            case R.id.tv_confirm:
                saveStorageInfo();
                break;
        }
    }

    @Override
    public void onBackClick() {
        // The toolbar back button goes through the same confirmation as the system back key.
        onBackPressed();
    }

    private void showDeleteLoading(Disposable disposable) throws Exception {
        showLoading();
    }

    private void showSaveLoading(Disposable disposable) throws Exception {
        showLoading();
    }

    /**
     * The remaining count comes from a separate call keyed by ticket id. Both labels are set when
     * it returns, so the scan count uses dataList as it is at that moment.
     */
    private void showRemainingCount(String transferId) {
        InstanceCache.getInstance(WasteRepository.class).countTransferTicketNotScan(transferId)
                .subscribe(new ResponseObserver<BaseResponse<String>>(this) {
                    @Override
                    protected void onSuccess(BaseResponse<String> response) {
                        final int themeColor = getResources().getColor(R.color.colorPrimary);
                        SpanUtils.setTextWithColoredSuffix(mTvLastNum, "当前剩余危废数量：" + response.getData() + "个", themeColor);
                        SpanUtils.setTextWithColoredSuffix(mTvScanNum, "当前扫码数量：" + dataList.size() + "个", themeColor);
                    }
                });
    }

    private void showDiscardLoading(Disposable disposable) throws Exception {
        showLoading();
    }

}
