/*
 * Confirms a scanned waste item before the caller acts on it. The constructor stores the scan
 * type, the raw QR text and the parsed QREntity, and resolves the colors. For type 1 only, it also
 * shows the storage row and creates a StorageRegionPicker that writes the chosen names back into
 * the dialog. show then fetches the waste record for qrEntity.id and fills the detail rows. The
 * confirm button calls each listener that is set, in a fixed order, without dismissing; the scan
 * button dismisses first and then calls the keep-on listener.
 */
package com.dradetix.android.ui.widget.dialog;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.dradetix.android.R;
import com.dradetix.android.api.InstanceCache;
import com.dradetix.android.api.WasteRepository;
import com.dradetix.android.app.ResponseObserver;
import com.dradetix.android.app.util.AccessUtils;
import com.dradetix.android.app.util.SpanUtils;
import com.dradetix.android.app.util.StorageRegionPicker;
import com.dradetix.android.entity.RegionListEntity;
import com.dradetix.android.entity.StorageListEntity;
import com.dradetix.android.entity.WasteInfoEntity;
import com.dradetix.android.entity.qr.QREntity;
import com.dradetix.android.entity.response.BaseResponse;
import com.dradetix.android.ui.ysqy.TimeUtils;
import com.dradetix.baseproject.app.BaseDialog;
import com.dradetix.baseproject.base.BaseTitleActivity;
import com.dradetix.baseproject.util.ToastUtils;

import java.util.Date;

/**
 * 扫描结果确认框
 */
public class ScanConfirmDialog extends BaseDialog implements View.OnClickListener {
    /**
     * A value of 1 turns on the storage and region pickers; any other value hides them.
     */
    private int type = 0;
    private String qrData = "";
    /**
     * May be null, in which case show skips the lookup and the rows keep their layout text.
     */
    private QREntity qrEntity = null;
    private OnConfirmListener confirmListener;
    private OnScanConfirmListener scanListener;
    private OnScanKeepOnListener scanKeepOnListener;
    /**
     * Public as well as settable, and it is called only once wasteInfo has loaded.
     */
    public OnWasteInfoConfirmListener wasteInfoListener;
    /**
     * Null until the lookup in show succeeds with data; listeners other than the waste-info one
     * may receive it as null.
     */
    private WasteInfoEntity wasteInfo = null;
    /**
     * Non-null only when type is 1; listeners receive null otherwise.
     */
    private StorageRegionPicker regionSelector;

    /**
     * Resolved in the constructor for use in the spans and the title.
     */
    int blackColor, primaryColor, redColor, whiteColor;

    public ScanConfirmDialog(Activity activity, int type, String qrData, QREntity qrEntity) {
        super(activity, R.layout.dialog_scan_cofirm, false);
        this.type = type;
        this.qrData = qrData;
        this.qrEntity = qrEntity;

        blackColor = activity.getResources().getColor(R.color.black);
        primaryColor = activity.getResources().getColor(R.color.colorPrimary);
        redColor = activity.getResources().getColor(R.color.text_color_red);
        whiteColor = activity.getResources().getColor(R.color.text_color_white);
        findView(R.id.iv_close).setOnClickListener(this);
        findView(R.id.tv_confirm).setOnClickListener(this);
        findView(R.id.tv_scan).setOnClickListener(this);

        findView(R.id.ll_select_storage).setVisibility(type == 1 ? View.VISIBLE : View.GONE);
        // True exactly when type is 1, since the previous line set the visibility from it.
        if (findView(R.id.ll_select_storage).getVisibility() == View.VISIBLE) {
            // The cast requires that any dialog of type 1 is opened from a BaseTitleActivity. The
            // picker callbacks show the picked name, or a blank when the pick is null.
            regionSelector = new StorageRegionPicker((BaseTitleActivity) activity, new StorageRegionPicker.StorageRegionListener() {
                @Override
                public void onRegionSelected(RegionListEntity region) {
                    ((TextView) findView(R.id.tv_select_region)).setText(region == null ? "" : region.getName());
                }

                @Override
                public void onStorageSelected(StorageListEntity storage) {
                    ((TextView) findView(R.id.tv_select_storage)).setText(storage == null ? "" : storage.getName());
                }
            });
            findView(R.id.tv_select_region).setOnClickListener(this::onRegionClick);
            findView(R.id.tv_select_storage).setOnClickListener(this::onStorageClick);
        }
    }

    private void onRegionClick(View v) {
        // Reachable only for type 1, where the click listener is set and regionSelector exists.
        regionSelector.loadRegions();
    }

    private void onStorageClick(View v) {
        regionSelector.loadAllStorages();
    }

    @Override
    public void show() {
        super.show();
        if (qrEntity == null) {
            return;
        }

        // The observer is bound to this dialog, and the fields are filled only inside onSuccess.
        InstanceCache.getInstance(WasteRepository.class)
                .getWasteInfo(qrEntity.id)
                .subscribe(new ResponseObserver<BaseResponse<WasteInfoEntity>>(this) {
                    @Override
                    protected void onSuccess(BaseResponse<WasteInfoEntity> response) {
                        wasteInfo = response.getData();
                        if(wasteInfo!=null){
                            SpanUtils.setTextWithColoredSuffix(findView(R.id.tv_user_name),
                                    "扫码用户：" + AccessUtils.getUserInfo().realname, blackColor);
                            SpanUtils.setTextWithColoredSuffix(findView(R.id.tv_date),
                                    "操作时间：" + TimeUtils.formatDateTime(new Date(System.currentTimeMillis())), blackColor);
                            SpanUtils.setTextWithColoredSuffix(findView(R.id.tv_num), "危废编号：" + qrEntity.sn, blackColor);
                            SpanUtils.setTextWithColoredSuffix(findView(R.id.tv_name), "危废名称：" + response.getData().getName(), blackColor);
                            SpanUtils.setTextWithColoredSuffix(findView(R.id.tv_type), "危废类别：" + response.getData().getHazardousWasteCategoryId(), primaryColor);
                            SpanUtils.setTextWithColoredSuffix(findView(R.id.tv_code), "危废代码：" + response.getData().getHazardousWasteCodeId(), primaryColor);
                            // The weight comes from the QR data, not from the fetched record.
                            SpanUtils.setTextWithColoredSuffix(findView(R.id.tv_weight), "危废重量：" + qrEntity.getWeiStrKG(), redColor);
                            // Hides the producer row when the record has no creating company.
                            if (wasteInfo.getCreateCompany() == null) {
                                findView(R.id.tv_company).setVisibility(View.GONE);
                            } else {
                                findView(R.id.tv_company).setVisibility(View.VISIBLE);
                                SpanUtils.setTextWithColoredSuffix(findView(R.id.tv_company), "产生单位：" +
                                        wasteInfo.getCreateCompany().getName(), blackColor);
                            }
                        }else {
                            // With an empty reply wasteInfo stays null, so the waste-info listener
                            // will not fire and the other listeners receive null.
                            ToastUtils.showToast("未获取到危废信息！");
                        }

                    }
                });
    }

    public void setScanKeepOnListener(OnScanKeepOnListener scanKeepOnListener) {
        this.scanKeepOnListener = scanKeepOnListener;
    }

    public void setWasteInfoListener(OnWasteInfoConfirmListener wasteInfoListener) {
        this.wasteInfoListener = wasteInfoListener;
    }

    public void setScanListener(OnScanConfirmListener scanListener) {
        this.scanListener = scanListener;
    }

    public void setConfirmListener(OnConfirmListener confirmListener) {
        this.confirmListener = confirmListener;
    }

    /**
     * 根据状态显示标题
     *
     * @param type 状态
     */
    public void setTitleByStatus(String type) {
        TextView titleView = (TextView) findView(R.id.tv_title);
        // Skipped silently when the layout has no tv_title.
        if (titleView != null) {
            // Only the exact string "Y" gives the red title; every other value, lowercase "y"
            // included, selects the white one.
            if (type.equals("Y")) {
                titleView.setTextColor(redColor);
                titleView.setText("扫码退回仓库");
            } else {
                titleView.setTextColor(whiteColor);
                titleView.setText("扫码装车");
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_close:
                dismiss();
                break;
            case R.id.tv_confirm:
                // Listeners run in the order confirm, waste info, scan, and each one that is set
                // is called. The dialog stays open so they can dismiss it.
                if (confirmListener != null) {
                    confirmListener.onConfirm(this, qrData, qrEntity);
                }
                // Held back until the record has loaded.
                if (wasteInfoListener != null && wasteInfo != null) {
                    wasteInfoListener.onWasteInfoConfirm(this, qrData, qrEntity, wasteInfo);
                }
                if (scanListener != null) {
                    scanListener.onScanConfirm(this, qrData, qrEntity, wasteInfo, regionSelector);
                }
                break;
            case R.id.tv_scan:
                // Dismissed before the callback, unlike the confirm path.
                dismiss();
                if (scanKeepOnListener != null) {
                    scanKeepOnListener.onScanKeepOn(this, qrData, qrEntity, wasteInfo, regionSelector);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Receives a loaded, non-null record.
     */
    public interface OnWasteInfoConfirmListener {
        void onWasteInfoConfirm(ScanConfirmDialog dialog, String qrCode, QREntity qrEntity, WasteInfoEntity wasteInfo);
    }

    public interface OnConfirmListener {
        void onConfirm(ScanConfirmDialog dialog, String qrCode, QREntity qrEntity);
    }

    /**
     * wasteInfo and regionSelector may both be null.
     */
    public interface OnScanConfirmListener {
        void onScanConfirm(ScanConfirmDialog dialog, String qrCode, QREntity qrEntity, WasteInfoEntity wasteInfo, StorageRegionPicker regionSelector);
    }

    /**
     * Same arguments as the scan confirm callback, sent after the dialog has closed.
     */
    public interface OnScanKeepOnListener {
        void onScanKeepOn(ScanConfirmDialog dialog, String qrCode, QREntity qrEntity, WasteInfoEntity wasteInfo, StorageRegionPicker regionSelector);
    }
}
