/*
 * Lists paged transfer tickets of type 2 and lets the user act on each one: submit a typed weight,
 * reject it with a reason, or scan a QR code for it. A toolbar scan also exists that is not tied
 * to any row. Scan results come back through onActivityResult, which parses the QR JSON and routes
 * by request code either to a fast lookup or to a confirm dialog that leads into scanInStore. Each
 * weight, scan or lookup call first requests the two location permissions, checks that location is
 * switched on, takes one fix and sends its longitude and latitude as strings. scanTargetId carries
 * the chosen row from its scan button to the scan result, the static resultCache carries a region
 * id between consecutive keep-on scans of one ticket, and successful actions call postRefresh or
 * return through request code 132 to reload the list.
 */
package com.dradetix.android.ui.czqy.smrk;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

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
import com.dradetix.android.ui.widget.dialog.InputDialog;
import com.dradetix.android.ui.widget.dialog.ScanConfirmDialog;
import com.dradetix.baseproject.base.BaseListActivity;
import com.dradetix.baseproject.util.ToastUtils;

import io.reactivex.functions.Action;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Rows are TransferTicketDetails held in the base class's dataList; page and getPageSize also come
 * from the base class.
 */
public class InStoreInfoCZQYActivity extends BaseListActivity<TransferTicketDetails> {

    /**
     * Id of the ticket whose row scan button started the current scan, or null when the toolbar
     * icon started it; it is read only when a request code 100 result builds the confirm dialog.
     */
    private String scanTargetId = null;

    @Override
    public void loadData(boolean refresh) {
        // Requests the current page of tickets filtered by the fixed type 2; refresh is passed
        // unchanged to onLoadSuccess or onLoadError.
        InstanceCache.getInstance(TransferModel.class)
                .getTransferTicketsByType(2, page, getPageSize())
                .subscribe(new ResponseObserver<BaseListResponse<TransferTicketDetails>>(this) {
                    @Override
                    protected void onSuccess(BaseListResponse<TransferTicketDetails> response) {
                        // A response without a data object is reported as a load error with a null
                        // throwable rather than as an empty page.
                        if (response.getData() != null) {
                            onLoadSuccess(response.getData().getRows(), refresh);
                        }else{
                            onLoadError((Throwable) null, refresh);
                        }
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        // The superclass handles the error first, then the list is told that this
                        // load failed.
                        super.onError(throwable);
                        onLoadError(throwable, refresh);
                    }
                });
    }

    @Override
    public boolean isRxPermissionEnabled() {
        // Returns true; the permission requests below all go through getRxPermissions.
        return true;
    }

    @Override
    public String getTitleText() {
        return "扫码入库";
    }

    @Override
    public int getRightIconRes() {
        return R.mipmap.ic_scan;
    }

    @Override
    public void onRightClick() {
        super.onRightClick();
        // Clearing the target means the confirm dialog for this scan is built with a null target
        // id, so confirming it only closes the dialog.
        scanTargetId=null;
        ScanHelper.startScanFromActivity(this, "快速入库");
    }

    @Override
    protected RecyclerView.ItemDecoration createItemDecoration() {
        return new RecyclerView.ItemDecoration() {
            // A 12dp inset on both sides and a 6dp gap above each card, converted to pixels once
            // when the decoration is created.
            int space = ToastUtils.dpToPx(InStoreInfoCZQYActivity.this, 12.0F);
            int vspace = ToastUtils.dpToPx(InStoreInfoCZQYActivity.this, 6.0F);

            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                outRect.left = outRect.right = space;
                outRect.top = vspace;
            }
        };
    }

    @Override
    protected RecyclerView.Adapter createAdapter() {
        // Colour resolved once and used for the highlighted parts of the type, weight and count
        // texts of every bound row.
        int textColor = getResources().getColor(R.color.text_color_blue);
        com.zhy.adapter.recyclerview.CommonAdapter<TransferTicketDetails> adapter = new com.zhy.adapter.recyclerview.CommonAdapter<TransferTicketDetails>(this, R.layout.item_in_store_czqy, dataList) {
            @Override
            protected void convert(com.zhy.adapter.recyclerview.base.ViewHolder holder, TransferTicketDetails item, int position) {
                // Name and code are joined by a newline and the part after the newline is
                // coloured, so only the code line stands out.
                String content = item.getHazardousWasteName() + "\n" + item.getHazardousWasteCodeId();
                SpanUtils.setTextWithColoredSuffixAfter(holder.getView(R.id.tv_type), content, "\n", textColor);
                // Shows temporary over total weight with a one-character unit; the span from index
                // 2 to length-1 starts at the newline after the two-character label and stops
                // before the unit. For 0.5 of 2 the text is label, newline, 0.5/2 and the unit, 9
                // characters, so indices 2 to 8 colour the newline and 0.5/2.
                String weight = "重量\n" + String.format(Locale.getDefault(), "%s吨", item.getTemporaryWeight() + "/" + item.getHazardousWasteWeight());
                // Same layout for the barrel count, temporary over total, with the same span
                // bounds leaving the unit uncoloured.
                String num = "数量\n" + String.format(Locale.getDefault(), "%s桶", item.getTemporaryNum() + "/" + item.getHazardousWasteAmount());
                ((TextView) holder.getView(R.id.tv_weight)).setText(SpanUtils.setForegroundColor(new SpannableString(weight), 2, weight.length() - 1, textColor));
                ((TextView) holder.getView(R.id.tv_num)).setText(SpanUtils.setForegroundColor(new SpannableString(num), 2, num.length() - 1, textColor));

                holder.setText(R.id.tv_transfer_id, "联单编号：" + item.getTransferTicketId());
                holder.setText(R.id.tv_company_produce, "产生单位：" + item.getApplyCompanyName());
                holder.setText(R.id.tv_company_transfer, "运输单位：" + item.getTransportCompanyName());

                holder.setText(R.id.tv_status, item.getStatusValue());

                // 入库
                holder.getView(R.id.tv_in_store).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Asks for a weight, then submits it together with a location fix through
                        // confirmWithLocation.
                        showWeightInputDialog(item.getId());
                    }
                });
                // 扫码入库
                holder.getView(R.id.tv_scan).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Remembers the row before scanning so onActivityResult can hand it to the
                        // confirm dialog; it stays set until the toolbar scan clears it.
                        scanTargetId = item.getId();
                        ScanHelper.startScanFromActivity(InStoreInfoCZQYActivity.this, "扫码入库");
                    }
                });
                //拒收
                holder.getView(R.id.tv_refuse).setOnClickListener(v -> {
                    // Rejection needs a reason typed into a dialog before anything is sent.
                    onRefuseClick(item, v);
                });
            }
        };
        adapter.setOnItemClickListener(new com.zhy.adapter.recyclerview.MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // Opens the details screen with the row's id and transfer ticket id and a fixed
                // tag, leaving the first argument null; the scan paths open it with only that
                // first argument set.
                InStoreDetailsCZQYActivity.launch(InStoreInfoCZQYActivity.this,null,dataList.get(position).getId(),dataList.get(position).getTransferTicketId(),"GoToKSRKDetails");
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                // Long presses are not consumed.
                return false;
            }
        });
        return adapter;
    }

    /**
     * Only the ticket id is used; the rejection itself is sent from showRefuseDialog.
     */
    private void onRefuseClick(TransferTicketDetails item, View view) {
        showRefuseDialog(item.getId());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 132 is the request code used when the details screen is opened after a scan; a
        // successful return reloads the list so changed counts show.
        if (requestCode == 132 && resultCode == RESULT_OK) {
            // 入库详情页返回后刷新
            postRefresh();
            return;
        }
        // Coming back from the location settings screen gives result code 0; if location is still
        // off the same prompt appears again, so the user moves between prompt and settings until
        // it is on or they cancel.
        if (resultCode==0 && requestCode==this.locationRequestCode){
            if(!NumberUtils.isLocationEnabled(this)){
                new android.support.v7.app.AlertDialog.Builder(this)
                        .setTitle("提示")
                        .setMessage("当前应用需要打开定位功能,\n请点击\"设置\"-\"定位服务\"打开定位功能")
                        .setNegativeButton("取消",null)
                        .setPositiveButton("设置", (dialog, which) -> {
                            openLocationSettings(dialog,which);
                        }).create().show();
            }
        }else if (data != null && resultCode == RESULT_OK) {
            // A RESULT_OK with data under the settings request code is not a scan result, so it is
            // ignored.
            if (requestCode==locationRequestCode){
                return;
            }
            // The scanner returns the raw code as codedContent; it must parse as JSON into
            // QREntity, otherwise a toast is shown and nothing else happens.
            String content = data.getStringExtra("codedContent");
            QREntity codeBean;
            try {
                codeBean = JsonUtils.fromJson(content, QREntity.class);
            } catch (Exception ex) {
                ToastUtils.show("二维码信息解析异常");
                return;
            }
            // A null parse result is dropped without any message.
            if (codeBean == null) {
                return;
            }

            // Request code 104 goes straight to the fast lookup by the code's sn, with no dialog
            // and no target row.
            if(requestCode==104){
                fetchDetailsByLocation(codeBean.sn);
            }else if(requestCode==100){
                // Request code 100 shows a confirm dialog built with type 2, the remembered target
                // row, which may be null, and the parsed code.
                ScanConfirmDialog dialog=new ScanConfirmDialog(this, 2,scanTargetId, codeBean);
                dialog.setWasteInfoListener(new ScanConfirmDialog.OnWasteInfoConfirmListener() {
                    @Override
                    public void onWasteInfoConfirm(ScanConfirmDialog dlg, String targetId, QREntity qrEntity, WasteInfoEntity entity) {
                        dlg.dismiss();
                        // Without a target row, confirming only closes the dialog and nothing is
                        // sent.
                        if(targetId!=null){
                            scanInStore(targetId,qrEntity, false);
                        }
                    }
                });
                dialog.setScanKeepOnListener(new ScanConfirmDialog.OnScanKeepOnListener() {
                    @Override
                    public void onScanKeepOn(ScanConfirmDialog dlg, String targetId, QREntity qrEntity, WasteInfoEntity entity,
                                             StorageRegionPicker regionPicker) {
                        // Keep-on leaves the dialog open and submits with keepOn set, so
                        // scanInStore caches the returned region and reopens the scanner.
                        scanInStore(targetId,qrEntity,true);
                    }
                });
                dialog.show();
            }
        }
    }

    // 缓存 itemID:regionID
    public static Map<String,String> resultCache=new HashMap<>();
    private AMapLocation currentLocation;

    /**
     * Records one scanned code against a ticket, sending the region cached for it, where a missing
     * or empty entry becomes null. After a keep-on success the returned data is cached as that
     * ticket's region and the scanner reopens. After a plain success an empty string is stored and
     * the details screen opens for the returned id under request code 132. Example: a keep-on scan
     * of ticket T returns R1, so T maps to R1 and the next scan sends R1; a plain scan then stores
     * empty, and later scans of T send null.
     */
    private void scanInStore(String targetId, QREntity codeBean,boolean keepOn) {
        // The field is static and not final, so it is re-created here if it is found null.
        if(resultCache==null){
            resultCache=new HashMap<>();
        }
        String regionID = TextUtils.isEmpty(resultCache.get(targetId)) ? null:resultCache.get(targetId);

        // 动态申请GPS权限
        getRxPermissions().request(
                Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION)
                .subscribe(new ResponseObserver<Boolean>(this) {
                    @Override
                    protected void onSuccess(Boolean t) {
                        // Only a true permission result goes on to the location switch check.
                        if (t) {
                            if(NumberUtils.isLocationEnabled(InStoreInfoCZQYActivity.this)){
                                // The spinner covers the wait for a single fix; both location
                                // callbacks hide it, and the request then shows its own.
                                showLoading();

                                LocationHelper.requestLocation(new LocationHelper.LocationCallback() {
                                    @Override
                                    public void onLocationReceived(AMapLocation loc) {
                                        currentLocation=loc;
                                        hideLoading();


                                        // Coordinates are sent as decimal strings built from the
                                        // fix's doubles.
                                        String lng = String.valueOf(loc.getLongitude());
                                        String lat = String.valueOf(loc.getLatitude());
                                        InstanceCache.getInstance(WasteRepository.class)
                                                .handleInStorageScan(targetId, regionID, codeBean.sn, lng, lat)
                                                .doOnSubscribe(disposable -> showLoading())
                                                .doFinally(new Action() {
                                                    @Override
                                                    public void run() throws Exception {
                                                        hideLoading();
                                                    }
                                                })
                                                .subscribe(new ResponseObserver<BaseResponse<String>>(InStoreInfoCZQYActivity.this) {
                                                    @Override
                                                    protected void onSuccess(BaseResponse<String> response) {
                                                        // A null message is shown as an empty toast rather
                                                        // than passing null.
                                                        String message=(response.getMsg()==null) ? "" : response.getMsg();
                                                        ToastUtils.show(message);
                                                        // The list reloads on every success, whether or not
                                                        // the scanner reopens.
                                                        postRefresh();

                                                        if(keepOn){
                                                            // The returned data becomes this ticket's region for
                                                            // the next keep-on scan.
                                                            resultCache.put(targetId,response.getData());
                                                            ScanHelper.startScanFromActivity(InStoreInfoCZQYActivity.this,"扫码入库");
                                                        }else{
                                                            // An empty string clears the region, so the next
                                                            // scan of this ticket sends null.
                                                            resultCache.put(targetId, "");
                                                            InStoreDetailsCZQYActivity.launchForResult(InStoreInfoCZQYActivity.this,response.getData(),null,null,132);
                                                        }
                                                    }
                                                });
                                    }

                                    @Override
                                    public void onLocationFailed() {
                                        hideLoading();
                                        // A failed fix ends the attempt; nothing is retried
                                        // automatically.
                                        ToastUtils.show("定位失败，请重试");
                                    }
                                });
                            }else{
                                // Location is switched off: the settings button opens system
                                // settings under locationRequestCode, and onActivityResult checks
                                // the switch again on return.
                                new android.support.v7.app.AlertDialog.Builder(InStoreInfoCZQYActivity.this)
                                        .setTitle("提示")
                                        .setMessage("当前应用需要打开定位功能,\n请点击\"设置\"-\"定位服务\"打开定位功能")
                                        .setNegativeButton("取消",null)
                                        .setPositiveButton("设置", (dialog, which) -> {
                                            openLocationSettings(dialog,which);
                                        }).create().show();
                            }

                        } else {
                            new android.support.v7.app.AlertDialog.Builder(InStoreInfoCZQYActivity.this)
                                    .setTitle("提示")
                                    .setMessage("“您必须授权您的GPS定位，才能继续下一步操作”")
                                    .setNegativeButton("取消",null)
                                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            // Confirming the denial notice runs the whole method
                                            // again with the same arguments, which asks for the
                                            // permissions again.
                                            scanInStore(targetId, codeBean, keepOn);
                                        }
                                    }).create().show();
                        }
                    }
                });
    }

    /**
     * The typed weight is passed on as raw text, and the dialog is closed before the permission
     * and location steps begin.
     */
    private void showWeightInputDialog(String id) {
        InputDialog dialog = new InputDialog(this, true);
        dialog.getInputEditText().setHint("请输入复核重量（吨）");
        dialog.setOnInputOkListener(input -> {
            dialog.dismiss();
            confirmWithLocation(id, input);
        });
        dialog.show();
    }

    /**
     * Uses the same permission, location switch and single-fix sequence as scanInStore, then
     * submits the receipt for the ticket with the typed weight and the coordinates. On success the
     * list reloads and no message is shown.
     */
    private void confirmWithLocation(String id, String input) {
        // 动态申请GPS权限
        getRxPermissions().request(
                Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION)
                .subscribe(new ResponseObserver<Boolean>(this) {
                    @Override
                    protected void onSuccess(Boolean t) {
                        if (t) {
                            if(NumberUtils.isLocationEnabled(InStoreInfoCZQYActivity.this)){
                                showLoading();
                                LocationHelper.requestLocation(new LocationHelper.LocationCallback() {
                                    @Override
                                    public void onLocationReceived(AMapLocation loc) {
                                        hideLoading();
                                        String lng = String.valueOf(loc.getLongitude());
                                        String lat = String.valueOf(loc.getLatitude());
                                        InstanceCache.getInstance(WasteRepository.class)
                                                .submitWasteReceipt(id, input, lng, lat)
                                                .doOnSubscribe(disposable -> showLoading())
                                                .doFinally(new Action() {
                                                    @Override
                                                    public void run() throws Exception {
                                                        hideLoading();
                                                    }
                                                })
                                                .subscribe(new ResponseObserver<BaseResponse>(InStoreInfoCZQYActivity.this) {
                                                    @Override
                                                    protected void onSuccess(BaseResponse response) {
                                                        postRefresh();
                                                    }
                                                });
                                    }

                                    @Override
                                    public void onLocationFailed() {
                                        hideLoading();
                                        ToastUtils.show("定位失败，请重试");
                                    }
                                });
                            }else{
                                new android.support.v7.app.AlertDialog.Builder(InStoreInfoCZQYActivity.this)
                                        .setTitle("提示")
                                        .setMessage("当前应用需要打开定位功能,\n请点击\"设置\"-\"定位服务\"打开定位功能")
                                        .setNegativeButton("取消",null)
                                        .setPositiveButton("设置", (dialog, which) -> {
                                            openLocationSettings(dialog,which);
                                        }).create().show();
                            }
                        } else {
                            new android.support.v7.app.AlertDialog.Builder(InStoreInfoCZQYActivity.this)
                                    .setTitle("提示")
                                    .setMessage("“您必须授权您的GPS定位，才能继续下一步操作”")
                                    .setNegativeButton("取消",null)
                                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            // Retries from the start, requesting both permissions
                                            // again with the same id and weight.
                                            confirmWithLocation(id, input);
                                        }
                                    }).create().show();
                        }
                    }
                });
    }

    // 拒收
    private void showRefuseDialog(String id) {
        // The typed reason is sent as is; a rejection needs no permission or location.
        InputDialog dialog = new InputDialog(this, true);
        dialog.getInputEditText().setHint("请输入拒收原因...");
        dialog.setOnInputOkListener(new InputDialog.OnInputOkListener() {
            @Override
            public void onInputOk(String input) {
                // Rejects the ticket with the reason while showing the spinner, then shows a
                // success toast and reloads the list.
                InstanceCache.getInstance(TransferModel.class).rejectTransferTicket(id, input)
                        .doOnSubscribe(disposable -> showLoading()).doFinally(() -> hideLoading())
                        .subscribe(new ResponseObserver<BaseResponse>(InStoreInfoCZQYActivity.this) {
                            @Override
                            protected void onSuccess(BaseResponse response) {
                                ToastUtils.show("拒收成功！");
                                postRefresh();
                            }
                        });
            }
        });
        dialog.show();
    }

    /**
     * Request code for the system location settings screen, checked in onActivityResult; it has to
     * differ from the scan codes 100 and 104 and the details code 132 because results are told
     * apart by code alone.
     */
    private final int locationRequestCode=10002;

    // 根据二维码获取入库记录
    private void fetchDetailsByLocation(String id) {
        // 动态申请GPS权限
        getRxPermissions().request(
                Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION)
                .subscribe(new ResponseObserver<Boolean>(this) {
                    // Uses the same permission and location sequence as scanInStore, but sends
                    // only the scanned sn, with no ticket or region, to the fast scan call. On
                    // success it shows the server message and opens the details screen for the
                    // returned id under request code 132.
                    @Override
                    protected void onSuccess(Boolean t) {
                        if (t) {
                            if(NumberUtils.isLocationEnabled(InStoreInfoCZQYActivity.this)){
                                showLoading();
                                LocationHelper.requestLocation(new LocationHelper.LocationCallback() {
                                    @Override
                                    public void onLocationReceived(AMapLocation loc) {
                                        currentLocation=loc;
                                        hideLoading();
                                        String lng = String.valueOf(loc.getLongitude());
                                        String lat = String.valueOf(loc.getLatitude());

                                        InstanceCache.getInstance(WasteRepository.class)
                                                .handleFastInStorageScan(id, lng, lat)
                                                .doOnSubscribe(disposable -> showLoading())
                                                .doFinally(() -> hideLoading())
                                                .subscribe(new ResponseObserver<BaseResponse<String>>(InStoreInfoCZQYActivity.this) {
                                                    @Override
                                                    protected void onSuccess(BaseResponse<String> response) {
                                                        String message=(response.getMsg()==null) ? "" : response.getMsg();
                                                        ToastUtils.show(message);
                                                        // The list is not reloaded here; it reloads when the
                                                        // details screen returns RESULT_OK to code 132.
                                                        InStoreDetailsCZQYActivity.launchForResult(InStoreInfoCZQYActivity.this,response.getData(),null,null,132);
                                                    }
                                                });
                                    }

                                    @Override
                                    public void onLocationFailed() {
                                        hideLoading();
                                        ToastUtils.show("定位失败，请重试");
                                    }
                                });
                            }else{
                                new android.support.v7.app.AlertDialog.Builder(InStoreInfoCZQYActivity.this)
                                        .setTitle("提示")
                                        .setMessage("当前应用需要打开定位功能,\n请点击\"设置\"-\"定位服务\"打开定位功能")
                                        .setNegativeButton("取消",null)
                                        .setPositiveButton("设置", (dialog, which) -> {
                                            openLocationSettings(dialog,which);
                                        }).create().show();
                            }
                        } else {
                            new android.support.v7.app.AlertDialog.Builder(InStoreInfoCZQYActivity.this)
                                    .setTitle("提示")
                                    .setMessage("“您必须授权您的GPS定位，才能继续下一步操作”")
                                    .setNegativeButton("取消",null)
                                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            // Retries with the same sn after the denial notice is
                                            // confirmed.
                                            fetchDetailsByLocation(id);
                                        }
                                    }).create().show();
                        }
                    }
                });
    }

    private void openLocationSettings(DialogInterface dialog, int which) {
        // Opens the system location source settings under locationRequestCode so that
        // onActivityResult recognises the return and checks the switch again.
        Intent locate = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        startActivityForResult(locate, locationRequestCode);
    }

    @Override
    protected void onDestroy() {
        // resultCache is static, so without clearing it region ids would outlive this screen and
        // be sent by scans in a later instance.
        if(resultCache!=null){
            resultCache.clear();
        }
        super.onDestroy();
    }

}
