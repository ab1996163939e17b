/*
 * Shows the details of a scanned waste label and stores the waste into a chosen warehouse and
 * region. initData parses the QR payload from the launching intent into qrEntity, validates the
 * scan, fetches the waste info and fills the labels through showWasteInfo, which also keeps the
 * entity in wasteInfo. The picker holds the storage and region choices. The commit button runs a
 * chain: location permission request, location-enabled check, a location fix, then
 * submitStoreInfo, which needs qrEntity, location and both picker selections. On success the
 * completed wasteInfo is handed to InStoreOkCFQYActivity and this screen closes.
 */
package com.dradetix.android.ui.cfqy.smrc;

import android.Manifest.permission;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.amap.api.location.AMapLocation;
import com.dradetix.android.R;
import com.dradetix.android.api.InstanceCache;
import com.dradetix.android.api.WasteRepository;
import com.dradetix.android.app.AppConstants;
import com.dradetix.android.app.ResponseObserver;
import com.dradetix.android.app.util.AccessUtils;
import com.dradetix.android.app.util.LocationHelper;
import com.dradetix.android.app.util.LocationUtils;
import com.dradetix.android.app.util.JsonUtils;
import com.dradetix.android.app.util.QrCodeUtils;
import com.dradetix.android.app.util.SpanUtils;
import com.dradetix.android.app.util.StorageRegionPicker;
import com.dradetix.android.entity.RegionListEntity;
import com.dradetix.android.entity.StorageListEntity;
import com.dradetix.android.entity.WasteInfoEntity;
import com.dradetix.android.entity.qr.QREntity;
import com.dradetix.android.entity.response.BaseResponse;
import com.dradetix.android.entity.type.CompanyType;
import com.dradetix.baseproject.base.BaseTitleActivity;
import com.dradetix.baseproject.util.ToastUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class InStoreInfoCFQYActivity extends BaseTitleActivity {
    @BindView(R.id.tv_instore_date)
    TextView tvInstoreDate;
    @BindView(R.id.tv_instore_human)
    TextView tvInstoreHuman;
    @BindView(R.id.tv_instore_num)
    TextView tvInstoreNum;
    @BindView(R.id.tv_instore_name)
    TextView tvInstoreName;
    @BindView(R.id.tv_instore_class)
    TextView tvInstoreClass;
    @BindView(R.id.tv_instore_code)
    TextView tvInstoreCode;
    @BindView(R.id.tv_instore_weight)
    TextView tvInstoreWeight;

    @BindView(R.id.ll_choose_store)
    LinearLayout llChooseStore;
    @BindView(R.id.tv_choose_store)
    TextView tvChooseStore;
    @BindView(R.id.ll_choose_area)
    LinearLayout llChooseArea;
    @BindView(R.id.tv_choose_area)
    TextView tvChooseArea;
    @BindView(R.id.bt_instore_commit)
    Button btInstoreCommit;
    /**
     * Set only by showWasteInfo once the fetch succeeds; the success handler from
     * createStoreSubscriber writes into it, so it must be set before a submission completes.
     */
    private WasteInfoEntity wasteInfo;

    /**
     * Holds the current storage and region choices; the listener only mirrors them into the
     * labels, while submitStoreInfo reads them back from the picker itself.
     */
    protected StorageRegionPicker picker;

    /**
     * Parsed in initData; its sn, id, time, wei and op values feed validation, display and
     * submission alike.
     */
    public QREntity qrEntity;
    /**
     * Request code for the system location settings screen; onActivityResult compares against this
     * field explicitly because its parameter of the same name shadows it.
     */
    private final int requestCode = 1;
    /**
     * Last fix from LocationHelper, written in onLocationReceived just before submitStoreInfo
     * runs.
     */
    private AMapLocation location;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_in_store_info_cfqy;
    }

    /**
     * Each label keeps its layout text as a prefix and the value is appended, so the layout text
     * acts as the caption; the date label instead gets a literal prefix. Category, code and weight
     * are wrapped in coloured spans, and the weight gets a "KG" suffix, so a wei of 12.5 ends the
     * label with "12.5KG".
     */
    public void showWasteInfo(WasteInfoEntity data) {
        wasteInfo=data;
        tvInstoreDate.setText("生产时间：" + qrEntity.time);
        tvInstoreHuman.setText(tvInstoreHuman.getText() + AccessUtils.getUserInfo().realname);
        tvInstoreNum.setText(tvInstoreNum.getText() + qrEntity.sn);
        tvInstoreName.setText(tvInstoreName.getText() + data.getName());
        tvInstoreClass.setText(SpanUtils.createColoredText(tvInstoreClass.getText() + data.getHazardousWasteCategoryId(), 0xFF009944));
        tvInstoreCode.setText(SpanUtils.createColoredText(tvInstoreCode.getText() + data.getHazardousWasteCodeId(), 0xFF009944));
        tvInstoreWeight.setText(SpanUtils.createColoredText(tvInstoreWeight.getText() + qrEntity.wei + "KG", 0xFFE20000));
    }

    @Override
    protected void initView() {
        // A null selection from the picker clears the matching label instead of showing stale
        // text.
        picker = new StorageRegionPicker(this, new StorageRegionPicker.StorageRegionListener() {
            @Override
            public void onRegionSelected(RegionListEntity region) {
                tvChooseArea.setText(region == null ? "" : region.getName());
            }

            @Override
            public void onStorageSelected(StorageListEntity storage) {
                tvChooseStore.setText(storage == null ? "" : storage.getName());
            }
        });
    }

    @Override
    public boolean isRxPermissionEnabled() {
        return true;
    }

    @Override
    protected void initData() {
        // Any failure to read or parse the QR payload shows a toast and closes the screen before a
        // request is made; the return keeps the null qrEntity from being used below.
        try {
            qrEntity = JsonUtils.fromJson(QrCodeUtils.getQrCodeContent(getIntent()), QREntity.class);
        } catch (Exception e) {
            ToastUtils.showToast("二维码信息解析异常");
            finish();
            return;
        }
        // Both requests run on the io scheduler and their results are handled on the main thread;
        // loading is shown on subscribe and hidden on completion or error by doFinally.
        WasteRepository repository = InstanceCache.getInstance(WasteRepository.class);
        // The scan is validated first, and the waste info is requested only when that check
        // succeeds. Otherwise its code and message are passed on as a response without data.
        repository
                .validateProduceScanIn(qrEntity.sn, qrEntity.id).flatMap(response -> fetchIfSuccessful(repository, response))
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(this::showLoadingOnSubscribeAgain)
                .doFinally(this::hideLoading)
                .subscribe(new ResponseObserver<BaseResponse<WasteInfoEntity>>(this) {
                    @Override
                    protected void onSuccess(BaseResponse<WasteInfoEntity> response) {
                        // A response without data, which includes the placeholder built by
                        // fetchIfSuccessful, closes the screen with a toast, so submission can't
                        // start without waste info.
                        if (response.getData() != null) {
                            showWasteInfo(response.getData());
                        } else {
                            ToastUtils.showToast("该危废信息不合法！");
                            finish();
                        }
                    }
                    @Override
                    public void onError(Throwable throwable) {
                        // After the observer's own error handling, the screen closes rather than
                        // staying with empty labels.
                        super.onError(throwable);
                        finish();
                    }
                });
    }

    /**
     * The failure branch copies getMsg into setMessage and leaves the data empty.
     */
    private Observable<BaseResponse<WasteInfoEntity>> fetchIfSuccessful(WasteRepository repository, BaseResponse response) throws Exception {
        // Only a successful validation goes on to getWasteInfo with the same QR id; otherwise the
        // response is read only for its code and message.
        if (response.isSuccess())
            return repository.getWasteInfo(qrEntity.id);
        else {
            // The placeholder keeps the validation code so the observer sees the original result
            // code.
            BaseResponse<WasteInfoEntity> baseResponse = new BaseResponse<>();
            baseResponse.setCode(response.getCode());
            baseResponse.setMessage(response.getMsg());
            return Observable.just(baseResponse);
        }
    }

    @Override
    public String getTitleText() {
        return "入库信息";
    }

    public void submitStoreInfo() {
        // Submission happens only for the CFQY company type; for any other version the click ends
        // with no request and no toast.
        if (AppConstants.version == CompanyType.CFQY) {
            // Storage is checked before region, so with neither chosen only the storage message is
            // shown.
            String errMsg;
            if (picker.getSelectedStorage() == null) {
                errMsg = "请先选择仓库！";
            } else if (picker.getSelectedRegion() == null) {
                errMsg = "请先选择分区！";
            } else {
                // location is non-null here because this method is reached only from
                // onLocationReceived; both coordinates are sent as decimal strings.
                String lon = String.valueOf(location.getLongitude());
                String lat = String.valueOf(location.getLatitude());
                String warehouseId = picker.getSelectedStorage().getId();
                String storageRegionId = picker.getSelectedRegion().getId();
                // Sends the QR fields with the coordinates and both selected ids; loading wraps
                // the call and createStoreSubscriber handles the result.
                InstanceCache.getInstance(WasteRepository.class)
                        .submitStorageWasteDetailed(qrEntity.id, qrEntity.wei, qrEntity.op, qrEntity.time, lon, lat, qrEntity.sn, warehouseId, storageRegionId)
                        .doOnSubscribe(this::showLoadingOnSubscribe)
                        .doFinally(this::hideLoading)
                        .subscribe(createStoreSubscriber());
                // Returning skips the toast, so reaching the toast means one of the two selection
                // checks failed.
                return;
            }
            ToastUtils.showToast(errMsg);
        }
    }

    /**
     * On success, copies the chosen storage and region names plus the QR weight and serial into
     * wasteInfo, then launches the result screen with it and closes this one.
     */
    protected ResponseObserver<BaseResponse<WasteInfoEntity>> createStoreSubscriber() {
        return new ResponseObserver<BaseResponse<WasteInfoEntity>>(this) {
            @Override
            protected void onSuccess(BaseResponse<WasteInfoEntity> response) {
                wasteInfo.storageName=picker.getSelectedStorage().getName();
                wasteInfo.regionName=picker.getSelectedRegion().getName();
                wasteInfo.wei=qrEntity.wei;
                wasteInfo.sn=qrEntity.sn;
                Intent intent = new Intent(InStoreInfoCFQYActivity.this, InStoreOkCFQYActivity.class);
                // The key must match the one InStoreOkCFQYActivity reads with
                // getSerializableExtra.
                intent.putExtra("inStoreInfo",wasteInfo);
                ToastUtils.launchIntent(intent);
                // Closing here means going back from the result screen skips this one.
                finish();

            }
        };
    }

    /**
     * Has the dialog click-listener shape so it can be passed as a method reference; the settings
     * result comes back to onActivityResult under requestCode.
     */
    private void openLocationSettings(DialogInterface dialog, int which) {
        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The prompt reappears only when the user returns from settings with RESULT_CANCELED and
        // location still off. Turning it on does not resume submission; the commit button must be
        // tapped again.
        if (requestCode == this.requestCode && resultCode == RESULT_CANCELED && !LocationUtils.isLocationEnabled(this)) {
            new AlertDialog.Builder(this)
                    .setTitle("提示")
                    .setMessage("当前应用需要打开定位功能,\n请点击\"设置\"-\"定位服务\"打开定位功能")
                    .setNegativeButton("取消", null)
                    .setPositiveButton("设置", this::openLocationSettings).create().show();
        }
    }

    @OnClick({R.id.ll_choose_store, R.id.ll_choose_area, R.id.bt_instore_commit})
    public void onViewClicked(View view) {
        // The two rows hand loading and choosing to the picker; the commit button starts the
        // permission, location and submit chain.
        switch (view.getId()) {
            case R.id.ll_choose_store:
                picker.loadAllStorages();
                break;
            case R.id.ll_choose_area:
                picker.loadRegions();
                break;
            case R.id.bt_instore_commit:
                requestLocationPermission();
                break;
        }
    }

    /**
     * Takes the Disposable only to fit doOnSubscribe; used by the submit request.
     */
    private void showLoadingOnSubscribe(Disposable d) {
        showLoading();
    }

    /**
     * Same adapter as showLoadingOnSubscribe, used by the request chain in initData.
     */
    private void showLoadingOnSubscribeAgain(Disposable d) {
        showLoading();
    }

    /**
     * Asks for coarse and fine location together; a true result moves on to
     * checkLocationAndLocate. Otherwise a dialog is shown whose confirm button asks again,
     * repeating for as long as the user confirms.
     */
    private void requestLocationPermission() {
        getRxPermissions().request(permission.ACCESS_COARSE_LOCATION, permission.ACCESS_FINE_LOCATION).subscribe(new ResponseObserver<Boolean>(this) {
            @Override
            protected void onSuccess(Boolean result) {
                if (result) {
                    checkLocationAndLocate();
                } else {
                    new AlertDialog.Builder(InStoreInfoCFQYActivity.this)
                            .setTitle("提示")
                            .setMessage("“您必须授权您的GPS定位，才能继续下一步操作”")
                            .setNegativeButton("取消", null)
                            .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    requestLocationPermission();
                                }
                            }).create().show();
                }
            }
        });
    }

    private void checkLocationAndLocate() {
        // The loading indicator stays up until locating ends. If locating fails, nothing is
        // submitted.
        if (LocationUtils.isLocationEnabled(this)) {
            // Loading is shown before locating starts and hidden in both callbacks, so it never
            // stays up after an answer.
            showLoading();
            LocationHelper.startLocation(new LocationHelper.LocationCallback() {
                @Override
                public void onLocationReceived(AMapLocation location) {
                    // The fix must be stored before submitStoreInfo, which reads it for the
                    // coordinates.
                    InStoreInfoCFQYActivity.this.location = location;
                    hideLoading();
                    submitStoreInfo();
                }

                @Override
                public void onLocationFailed() {
                    hideLoading();
                    ToastUtils.showToast("定位失败，请重试");
                }
            });
        } else {
            // With location services off, the dialog's positive button opens the system location
            // settings, and the return is handled in onActivityResult.
            new AlertDialog.Builder(this)
                    .setTitle("提示")
                    .setMessage("当前应用需要打开定位功能,\n请点击\"设置\"-\"定位服务\"打开定位功能")
                    .setNegativeButton("取消", null)
                    .setPositiveButton("设置", this::openLocationSettingsAgain).create().show();
        }
    }

    /**
     * Uses the same requestCode as openLocationSettings, so onActivityResult handles a return from
     * either dialog the same way.
     */
    private void openLocationSettingsAgain(DialogInterface dialog, int which) {
        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        startActivityForResult(intent, requestCode);
    }

}
