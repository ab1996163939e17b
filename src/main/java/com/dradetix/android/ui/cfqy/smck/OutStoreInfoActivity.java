/*
 * Lists transfer tickets of type 0 page by page and runs two location-gated flows on them:
 * recording a single scanned QR code against a ticket, and confirming the whole ticket as out of
 * store. Tapping a row's scan button stores that ticket's id in ticketId and launches the scanner.
 * The scan result comes back through onActivityResult, which parses it into qrEntity, runs two
 * server checks in sequence and then shows a dialog whose choices call scanOutStore. Both
 * scanOutStore and confirmOutStore request location permission, check that location services are
 * on, fetch one fix and submit its coordinates with the ticket id. A successful submit refreshes
 * the list. The ticketId and qrEntity fields carry state between the row tap, the scan result and
 * the submit.
 */
package com.dradetix.android.ui.cfqy.smck;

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
import android.view.View;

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
import com.dradetix.android.entity.TransferTicketDetails;
import com.dradetix.android.entity.WasteInfoEntity;
import com.dradetix.android.entity.qr.QREntity;
import com.dradetix.android.entity.response.BaseListResponse;
import com.dradetix.android.entity.response.BaseResponse;
import com.dradetix.android.ui.widget.dialog.ScanConfirmDialog;
import com.dradetix.baseproject.base.BaseListActivity;
import com.dradetix.baseproject.util.ToastUtils;
import com.zhy.adapter.recyclerview.base.ViewHolder;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;

/**
 * 扫码出库订单管理类
 */
public class OutStoreInfoActivity extends BaseListActivity<TransferTicketDetails> {
    /**
     * Request code for the system location settings screen; onActivityResult uses it to keep a
     * return from settings from being treated as a scan result.
     */
    private final int locationRequestCode = 10002;
    /**
     * Id of the ticket whose scan button or row was tapped last; it stays null until a row is
     * tapped, and both scan checks in onActivityResult send it.
     */
    private String ticketId = null;
    /**
     * Most recent successfully parsed scan; submitQrInfo sends this field in addition to the sn of
     * the entity argument it receives.
     */
    QREntity qrEntity = null;

    /**
     * Started for a result so that a return with RESULT_CANCELED reaches onActivityResult, which
     * prompts again if location is still off.
     */
    private void openLocationSettings(DialogInterface dialog, int which) {
        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        startActivityForResult(intent, locationRequestCode);
    }

    /**
     * Cancel only closes the dialog; confirm starts the whole-ticket flow, which asks for location
     * first.
     */
    private void showConfirmDialog(final String transferId) {
        new AlertDialog.Builder(this)
                .setTitle("提示")
                .setMessage("是否确认出库")
                .setPositiveButton("确认", (dialog, which) -> {
                    confirmOutStore(transferId);
                })
                .setNegativeButton("取消", null)
                .create()
                .show();
    }

    /**
     * Records one scanned code against a ticket together with the current coordinates.
     * keepScanning set to true reopens the scanner after a successful submit, which chains scans
     * on the same ticketId. Permission is requested again on every call, so the retry from the
     * denial dialog repeats the whole check.
     */
    private void scanOutStore(final String transferId,final QREntity entity,final boolean keepScanning) {
        getRxPermissions().request(Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION)
                .subscribe(new ResponseObserver<Boolean>(this) {
                    // Copy local to this observer; the unqualified openLocationSettings call in
                    // the dialog lambda below resolves here, not to the activity's method.
                    private void openLocationSettings(DialogInterface dialog, int which) {
                        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                        startActivityForResult(intent, locationRequestCode);
                    }

                    @Override
                    protected void onSuccess(Boolean isGranted) {
                        // RxPermissions' request emits true only when every listed permission is
                        // granted, so granting coarse location alone still takes the denial
                        // branch.
                        if (isGranted) {
                            if (NumberUtils.isLocationEnabled(OutStoreInfoActivity.this)) {
                                // Covers the wait for a fix; each location callback hides it
                                // before doing anything else.
                                showLoading();
                                LocationHelper.requestLocation(new LocationHelper.LocationCallback() {
                                    // Hooked into the submit through doOnSubscribe and doFinally,
                                    // so the indicator hidden when the fix arrives is shown again
                                    // for the network call and hidden when that call ends or
                                    // fails.
                                    private void onSubscribe(Disposable disposable) throws Exception {
                                        showLoading();
                                    }

                                    private void onFinally() throws Exception {
                                        hideLoading();
                                    }

                                    @Override
                                    public void onLocationReceived(AMapLocation aMapLocation) {
                                        hideLoading();
                                        // Coordinates go out as String.valueOf of the doubles, so
                                        // a longitude of 120.15 is sent as "120.15".
                                        String locLongitude = String.valueOf(aMapLocation.getLongitude());
                                        String locLatitude = String.valueOf(aMapLocation.getLatitude());

                                        InstanceCache.getInstance(WasteRepository.class)
                                                .submitQrInfo(transferId, entity.sn, locLongitude, locLatitude,qrEntity)
                                                .doOnSubscribe(disposable -> onSubscribe(disposable))
                                                .doFinally(() -> onFinally())
                                                .subscribe(new ResponseObserver<BaseResponse>(OutStoreInfoActivity.this) {
                                                    @Override
                                                    protected void onSuccess(BaseResponse baseResponse) {
                                                        // The list refreshes first so that the row's scanned
                                                        // count and weight update. A reopened scanner then
                                                        // delivers its next result to onActivityResult with
                                                        // the same ticketId.
                                                        postRefresh();
                                                        if (keepScanning){
                                                            ScanHelper.startScanFromActivity(OutStoreInfoActivity.this,"扫码出库");
                                                        }
                                                        // A null server message gives an empty toast instead
                                                        // of a crash on a null string.
                                                        ToastUtils.showToast(baseResponse.getMsg() == null ? "" : baseResponse.getMsg());
                                                    }
                                                });
                                    }

                                    @Override
                                    public void onLocationFailed() {
                                        hideLoading();
                                        ToastUtils.showToast("定位失败，请重试");
                                    }
                                });
                            } else {
                                // Permission is granted but location services are off; "设置" opens
                                // system settings, and the return is handled in onActivityResult.
                                new AlertDialog.Builder(OutStoreInfoActivity.this)
                                        .setTitle("提示")
                                        .setMessage("当前应用需要打开定位功能,\n请点击\"设置\"-\"定位服务\"打开定位功能")
                                        .setNegativeButton("取消", null)
                                        .setPositiveButton("设置", (dialog, which) -> openLocationSettings(dialog, which))
                                        .create()
                                        .show();
                            }

                        } else {
                            // The positive button re-runs scanOutStore with the same arguments,
                            // which requests the permissions again.
                            new AlertDialog.Builder(OutStoreInfoActivity.this)
                                    .setTitle("提示")
                                    .setMessage("“您必须授权您的GPS定位，才能继续下一步操作”")
                                    .setNegativeButton("取消", null)
                                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            scanOutStore(transferId,entity,keepScanning);
                                        }
                                    })
                                    .create()
                                    .show();
                        }
                    }
                });
    }

    /**
     * Same permission, service and location gate as scanOutStore, but it sends only the ticket id
     * and coordinates to outRepertory, with no scanned code. A success shows a fixed completion
     * toast and refreshes the list.
     */
    private void confirmOutStore(final String transferId) {
        getRxPermissions().request(Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION)
                .subscribe(new ResponseObserver<Boolean>(this) {
                    // Observer-local copy that the "设置" lambda in this flow resolves to.
                    private void openLocationSettings(DialogInterface dialog, int which) {
                        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                        startActivityForResult(intent, locationRequestCode);
                    }

                    @Override
                    protected void onSuccess(Boolean isGranted) {
                        if (isGranted) {
                            if (NumberUtils.isLocationEnabled(OutStoreInfoActivity.this)) {
                                // Shown for the location wait and hidden in both callbacks; the
                                // request below shows and hides it again around the network call.
                                showLoading();
                                LocationHelper.requestLocation(new LocationHelper.LocationCallback() {

                                    @Override
                                    public void onLocationReceived(AMapLocation aMapLocation) {
                                        hideLoading();
                                        String locLongitude = String.valueOf(aMapLocation.getLongitude());
                                        String locLatitude = String.valueOf(aMapLocation.getLatitude());

                                        // Marks the whole ticket as out of store at the fetched
                                        // position; the ids of single scanned codes are not part
                                        // of this call.
                                        InstanceCache.getInstance(TransferModel.class)
                                                .outRepertory(transferId, locLongitude, locLatitude)
                                                .doOnSubscribe(new Consumer<Disposable>() {
                                                    @Override
                                                    public void accept(Disposable disposable) throws Exception {
                                                        showLoading();
                                                    }
                                                })
                                                .doFinally(new Action() {
                                                    @Override
                                                    public void run() throws Exception {
                                                        hideLoading();
                                                    }
                                                })
                                                .subscribe(new ResponseObserver<BaseResponse>(OutStoreInfoActivity.this) {
                                                    @Override
                                                    protected void onSuccess(BaseResponse baseResponse) {
                                                        ToastUtils.showToast("出库完成！");
                                                        postRefresh();
                                                    }
                                                });
                                    }

                                    @Override
                                    public void onLocationFailed() {
                                        hideLoading();
                                        ToastUtils.showToast("定位失败，请重试");
                                    }
                                });
                            } else {
                                new AlertDialog.Builder(OutStoreInfoActivity.this)
                                        .setTitle("提示")
                                        .setMessage("当前应用需要打开定位功能,\n请点击\"设置\"-\"定位服务\"打开定位功能")
                                        .setNegativeButton("取消", null)
                                        .setPositiveButton("设置", (dialog, which) -> openLocationSettings(dialog, which))
                                        .create()
                                        .show();
                            }

                        } else {
                            // Retrying from this dialog calls confirmOutStore again, so
                            // permissions are requested again.
                            new AlertDialog.Builder(OutStoreInfoActivity.this)
                                    .setTitle("提示")
                                    .setMessage("“您必须授权您的GPS定位，才能继续下一步操作”")
                                    .setNegativeButton("取消", null)
                                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            confirmOutStore(transferId);
                                        }
                                    })
                                    .create()
                                    .show();
                        }
                    }
                });
    }

    /**
     * Fetches tickets of type 0 for the current page and page size. The result goes to
     * onLoadSuccess with the isRefresh flag, so the base list can tell a refresh from an appended
     * page.
     */
    @Override
    public void loadData(final boolean isRefresh) {

        InstanceCache.getInstance(TransferModel.class)
                .getTransferTicketsByType(0, page, getPageSize())
                .subscribe(new ResponseObserver<BaseListResponse<TransferTicketDetails>>(this) {
                    @Override
                    protected void onSuccess(BaseListResponse<TransferTicketDetails> transferTicketDetailsBaseListResponse) {
                        // A response without data is passed to onLoadError with a null throwable
                        // rather than to onLoadSuccess as an empty page.
                        if (null != transferTicketDetailsBaseListResponse.getData()) {
                            onLoadSuccess(transferTicketDetailsBaseListResponse.getData().getRows(), isRefresh);
                        } else {
                            onLoadError((Throwable) null, isRefresh);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The observer's default error handling runs first, then the list's own
                        // error state is updated for this request.
                        super.onError(e);
                        onLoadError(e, isRefresh);
                    }
                });

    }

    /**
     * Opts into the RxPermissions support behind the getRxPermissions() calls in scanOutStore and
     * confirmOutStore.
     */
    @Override
    public boolean isRxPermissionEnabled() {
        return true;
    }

    @Override
    public String getTitleText() {
        return "扫码出库";
    }

    /**
     * Each row gets 12dp on the left and right and 6dp on top. There is no bottom offset, so the
     * gap between rows is the next row's top offset.
     */
    @Override
    protected RecyclerView.ItemDecoration createItemDecoration() {
        final int horizontalOffset = ToastUtils.dp2px(this, 12f);
        final int verticalOffset = ToastUtils.dp2px(this, 6f);
        return new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                outRect.left = outRect.right = horizontalOffset;
                outRect.top = verticalOffset;
            }
        };
    }

    @Override
    protected RecyclerView.Adapter createAdapter() {
        // Colours are resolved once here and captured by convert instead of being looked up for
        // every bound row.
        final int tvBlackNormalColor = getResources().getColor(R.color.text_color_black);
        final int themeColor = getResources().getColor(R.color.colorPrimary);
        final int tvBlackLightColor = getResources().getColor(R.color.text_color_red);
        CommonAdapter<TransferTicketDetails> adapter = new CommonAdapter<TransferTicketDetails>(this, R.layout.item_out_store_info, dataList) {
            @Override
            protected void convert(ViewHolder vh, final TransferTicketDetails item, final int position) {
                String itemName = "危废名称：" + item.getHazardousWasteName();
                String itemDate = "联单日期：" + item.getCreateTime();
                String itemType = "危废类别：" + item.getHazardousWasteCategoryId();
                String itemCode = "危废代码：" + item.getHazardousWasteCodeId();
                String itemWeight = "出库重量：" + item.getTemporaryWeight() + "吨";
                String itemSum = "扫码出库量：" + item.getTemporaryNum() + "个";
                String itemCompany = "接受单位：" + item.getReceiveCompanyName();
                SpanUtils.setTextWithColoredSuffix(vh.getView(R.id.tv_name), itemName, tvBlackNormalColor);
                SpanUtils.setTextWithColoredSuffix(vh.getView(R.id.tv_date), itemDate, tvBlackNormalColor);
                SpanUtils.setTextWithColoredSuffix(vh.getView(R.id.tv_type), itemType, themeColor);
                SpanUtils.setTextWithColoredSuffix(vh.getView(R.id.tv_code), itemCode, themeColor);
                SpanUtils.setTextWithColoredSuffix(vh.getView(R.id.tv_weight), itemWeight, tvBlackLightColor);
                SpanUtils.setTextWithColoredSuffix(vh.getView(R.id.tv_sum), itemSum, tvBlackNormalColor);
                SpanUtils.setTextWithColoredSuffix(vh.getView(R.id.tv_company), itemCompany, tvBlackNormalColor);
                vh.setText(R.id.tv_transfer_id, "联单编号：" + item.getTransferTicketId());
                vh.setText(R.id.tv_status, item.getStatusValue());
                // Stores the id of the row at the bound position before opening the scanner, so
                // the scan result in onActivityResult is checked against this ticket.
                vh.getView(R.id.tv_scan).setOnClickListener(v -> {
                    ticketId = dataList.get(position).getId();
                    ScanHelper.startScanFromActivity(OutStoreInfoActivity.this,"扫码出库");
                });
                vh.getView(R.id.tv_confirm).setOnClickListener(v -> {
                    // Confirming needs at least one scanned item; a ticket with a temporary count
                    // of 0 only shows a toast.
                    if (item.getTemporaryNum() > 0) {
                        showConfirmDialog(item.getId());
                    } else {
                        ToastUtils.showToast("还没有危废物品入库！");
                    }
                });
            }
        };

        // A row tap also overwrites ticketId, then opens the detail screen with the whole ticket
        // object.
        adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder viewHolder, int position) {
                ticketId = dataList.get(position).getId();
                OutStoreListActivity.start(OutStoreInfoActivity.this, dataList.get(position));
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder viewHolder, int position) {
                // Returning false leaves long presses unconsumed.
                return false;
            }
        });
        return adapter;
    }

    /**
     * Handles two kinds of result: scanner output that arrives with data and RESULT_OK, and a
     * cancelled return from location settings.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null && resultCode == Activity.RESULT_OK) {
            // A successful return from location settings carries no scan, so nothing more is done.
            if (requestCode == this.locationRequestCode) {
                return;
            }
            // The scanner hands back raw text under "codedContent", which is parsed as JSON into a
            // QREntity.
            String qrResult =  data.getStringExtra("codedContent");// 获取到的扫码结果;
            try {
                // If parsing throws, only a toast is shown and qrEntity keeps its previous value;
                // a null result skips the checks below.
                qrEntity = JsonUtils.fromJson(qrResult, QREntity.class);
            }catch (Exception ex){
                ToastUtils.showToast("二维码信息解析异常");
                return;
            }
            if (qrEntity!=null){
                // Two server checks run one after the other: isInOutScanList and then
                // validateProduceScanOut with the code's sn, id and wei. The dialog opens only if
                // both succeed; any failure falls to ResponseObserver's default error handling.
                InstanceCache.getInstance(WasteRepository.class)
                        .isInOutScanList(ticketId,qrEntity.sn)
                        .subscribe(new ResponseObserver<BaseResponse>(this) {
                            @Override
                            protected void onSuccess(BaseResponse result) {
                                InstanceCache.getInstance(WasteRepository.class)
                                        .validateProduceScanOut(ticketId,qrEntity.sn,qrEntity.id,qrEntity.wei)
                                        .subscribe(new ResponseObserver<BaseResponse>(OutStoreInfoActivity.this) {
                                            @Override
                                            protected void onSuccess(BaseResponse baseResponse) {
                                                // The dialog receives type 0, the same as the list
                                                // query, along with the current ticketId and parsed
                                                // code. Its title is taken from the first check's
                                                // message.
                                                ScanConfirmDialog dialog = new ScanConfirmDialog(OutStoreInfoActivity.this,0,ticketId,qrEntity);
                                                dialog.setTitleByStatus(result.getMsg());
                                                // Plain confirm closes the dialog and submits once
                                                // without reopening the scanner.
                                                dialog.setConfirmListener(new ScanConfirmDialog.OnConfirmListener() {
                                                    @Override
                                                    public void onConfirm(ScanConfirmDialog dialog,String transferId,QREntity entity) {
                                                        dialog.dismiss();
                                                        scanOutStore(transferId,entity,false);
                                                    }
                                                });
                                                // The continue option submits with keepScanning
                                                // true, which reopens the scanner after success.
                                                // This listener does not dismiss the dialog, and it
                                                // ignores the waste info and picker arguments.
                                                dialog.setScanKeepOnListener(new ScanConfirmDialog.OnScanKeepOnListener() {
                                                    @Override
                                                    public void onScanKeepOn(ScanConfirmDialog dialog,String transferId,QREntity entity,WasteInfoEntity wasteInfo,StorageRegionPicker selectPickerView) {

                                                        // 重新扫描二维码
                                                        scanOutStore(transferId,entity,true);
                                                    }
                                                });
                                                dialog.show();
                                            }
                                        });

                            }
                        });
            }
        } else {
            // The user came back from settings by cancelling; the prompt is shown again only while
            // location services remain off.
            if (requestCode== this.locationRequestCode && resultCode==RESULT_CANCELED){
                if (!NumberUtils.isLocationEnabled(this)){
                    new AlertDialog.Builder(this)
                            .setTitle("提示")
                            .setMessage("当前应用需要打开定位功能,\n请点击\"设置\"-\"定位服务\"打开定位功能")
                            .setNegativeButton("取消", null)
                            .setPositiveButton("设置", (dialog, which) -> openLocationSettings(dialog, which))
                            .create()
                            .show();
                }
            }
        }
    }
}
