/*
 * Lists medical tasks page by page under a header of summed weight, ticket count and package
 * count, and drives the QR scan, upload and end-of-task flows around them. Each refresh in
 * loadData reloads the summary, and the first successful summary starts background location with a
 * foreground notification; a successful submitEndTask stops it and closes the screen. Scan results
 * come back through onActivityResult, are parsed into qrEntity and checked with the server, then
 * shown in a confirm dialog. After confirmation, uploadQrScan or uploadSingleScan submits the scan
 * with a fresh location fix. Location services and permission are checked in initView and again
 * before every upload, and confirming a refusal dialog asks again.
 */
package com.dradetix.android.ui.ylfw;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.os.PowerManager;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.amap.api.location.AMapLocation;
import com.dradetix.android.R;
import com.dradetix.android.api.InstanceCache;
import com.dradetix.android.api.TaskModel;
import com.dradetix.android.app.ResponseObserver;
import com.dradetix.android.app.location.BackgroundLocationManager;
import com.dradetix.android.app.receiver.LocationUploadReceiver;
import com.dradetix.android.app.util.JsonUtils;
import com.dradetix.android.app.util.LocationHelper;
import com.dradetix.android.app.util.NumberUtils;
import com.dradetix.android.app.util.ScanHelper;
import com.dradetix.android.app.util.SpanUtils;
import com.dradetix.android.ui.ylfw.dialog.ClearStorehouseDialog;
import com.dradetix.android.ui.ylfw.dialog.EndingConfirmDialog;
import com.dradetix.android.ui.ylfw.dialog.ScanConfirmDialog;
import com.dradetix.android.entity.ConfirmCleanEntity;
import com.dradetix.android.entity.MedicalTaskEntity;
import com.dradetix.android.entity.SingleScanCodeEntity;
import com.dradetix.android.entity.TaskListSumEntity;
import com.dradetix.android.entity.qr.QREntity;
import com.dradetix.android.entity.response.BaseListResponse;
import com.dradetix.android.entity.response.BaseResponse;
import com.dradetix.baseproject.base.BaseListActivity;
import com.dradetix.baseproject.util.ToastUtils;

import io.reactivex.disposables.Disposable;

import java.util.List;

/**
 * 描述: 我的任务，医疗行业
 */
public class MyTaskMedicalActivity extends BaseListActivity<MedicalTaskEntity> {

    /**
     * Header totals filled from the summary response in loadData; they keep their layout text
     * until the first refresh succeeds.
     */
    @BindView(R.id.tv_weight) TextView mTvWeight;
    @BindView(R.id.tv_ticket_num) TextView mTvTicketNum;
    @BindView(R.id.tv_waste_num) TextView mTvWastNum;

    /**
     * Set on the first successful summary load, so background location is started at most once per
     * activity instance however many refreshes follow.
     */
    private boolean foregroundStarted = false;
    /**
     * Request code for every location-settings launch; onActivityResult compares against
     * this.requestCode because its own parameter has the same name.
     */
    private final int requestCode = 1;
    /** 后台运行时使用的通知管理器 */
    private NotificationManager notificationManager = null;
    /**
     * Guards channel creation so buildForegroundNotification registers the channel only on its
     * first call in this instance, on API 26 and later.
     */
    boolean channelCreated = false;

    /**
     * Null until a summary request succeeds; the end button does nothing while it is null, and
     * EndingConfirmDialog is built from it.
     */
    private TaskListSumEntity taskSummary;
    /**
     * Holds the QR payload last parsed in onActivityResult; the server-check observers read it
     * when building their dialogs, so a newer scan result replaces it.
     */
    private QREntity qrEntity;
    /**
     * Registered in initView and unregistered in onDestroy; the two calls must stay paired.
     */
    private LocationUploadReceiver dismissReceiver;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_task_medical;
    }

    /**
     * Called with refresh true for a reload and false for the next page; the task page request
     * runs every time, while the summary request runs only on refresh. Page size and page index
     * come from BaseListActivity.
     */
    @Override
    public void loadData(boolean refresh) {
        if (refresh) {
            // Loading is shown on subscribe and hidden in doFinally, which runs after success,
            // error or disposal alike, so the indicator is not left showing.
            InstanceCache.getInstance(TaskModel.class)
                    .listTaskSum()
                    .doOnSubscribe(this::onSummarySubscribe)
                    .doFinally(this::hideLoading)
                    .subscribe(new ResponseObserver<BaseResponse<TaskListSumEntity>>(this) {
                        @Override
                        protected void onSuccess(BaseResponse<TaskListSumEntity> response) {
                            int colorPrimary = getResources().getColor(R.color.colorPrimary);
                            // 总重量
                            mTvWeight.setText(String.format("重量合集：%s", response.getData().weightSum));
                            // 总联单
                            String allVoucher = String.format("联单数量合计：%s", response.getData().transferTicketNum);
                            SpannableString ssWeightTitle = new SpannableString(allVoucher);
                            // Colouring starts just after the last full-width colon "：". An ASCII
                            // ":" would not match. With a total of 12, the text "联单数量合计：12" is 9
                            // chars long, so the call gets start 7 and end 9.
                            SpanUtils.setForegroundColor(ssWeightTitle, allVoucher.lastIndexOf("：") + 1, allVoucher.length(), colorPrimary);
                            mTvTicketNum.setText(ssWeightTitle);
                            // 包数
                            String num = String.format("危废（小）包数合计：%s", response.getData().hazardousWasteNum);
                            SpannableString ssWeight = new SpannableString(num);
                            // Same index rule as above: for "危废（小）包数合计：5" (11 chars) the call gets
                            // start 10 and end 11.
                            SpanUtils.setForegroundColor(ssWeight, num.lastIndexOf("：") + 1, num.length(), colorPrimary);
                            mTvWastNum.setText(ssWeight);
                            // Stored only after the labels are set; from here on the end button
                            // can open its dialog.
                            taskSummary = response.getData();

                            // The first successful summary starts background location; later
                            // refreshes skip this because the flag stays true.
                            if (!foregroundStarted) {
                                foregroundStarted = true;
                                startBackgroundLocation();
                            }
                        }
                    });
        }
        // This request has no doOnSubscribe or doFinally, so it shows no loading dialog of its
        // own; the outcome goes to onLoadSuccess or onLoadError with the same refresh flag.
        InstanceCache.getInstance(TaskModel.class)
                .getMedicalTasks(getPageSize(), page)
                .subscribe(new ResponseObserver<BaseListResponse<MedicalTaskEntity>>(this) {
                    @Override
                    protected void onSuccess(BaseListResponse<MedicalTaskEntity> response) {
                        // A response without data is passed on as a null list rather than dropped,
                        // so the base still gets a result for this page.
                        if (response.getData() != null) {
                            onLoadSuccess(response.getData().getRows(), refresh);
                        } else {
                            onLoadSuccess((List<MedicalTaskEntity>) null, refresh);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // Runs after the observer's own error handling so the list base also
                        // learns that this refresh or page failed.
                        onLoadError(e, refresh);
                    }
                });
    }

    /**
     * Sets up the screen once: keeps the display awake, asks for location services and permission,
     * and starts listening for local broadcasts.
     */
    @Override
    protected void initView() {
        super.initView();

        // 保持屏幕常亮
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // 判断定位是否开启
        if (!isLocationServiceOn()) {
            // Cancel closes the activity; Settings opens the location screen with requestCode, so
            // a canceled return lands in the first branch of onActivityResult.
            AlertDialog dialog = new AlertDialog.Builder(this)
                    .setTitle("提示")
                    .setMessage("当前应用需要打开定位功能,\n请点击\"设置\"-\"定位服务\"打开定位功能")
                    .setNegativeButton("取消", this::exitOnCancel)
                    .setPositiveButton("设置", this::openLocationSettingsFromDialog)
                    .create();
            dialog.show();
        }

        // Runs even while the location dialog is showing; the permission request does not wait for
        // the user's choice there.
        requestLocationPermission();

        // 注册广播接收器
        IntentFilter intentFilter = new IntentFilter();
        // Only this action reaches the receiver, and only through LocalBroadcastManager, which
        // delivers within this app's process.
        intentFilter.addAction("action.fragment.dimiss");
        dismissReceiver = new LocationUploadReceiver();
        LocalBroadcastManager.getInstance(this).registerReceiver(dismissReceiver, intentFilter);
    }

    /**
     * Counterpart of startBackgroundLocation; called only after the end-task submission succeeds.
     */
    private void stopBackgroundLocation() {
        BackgroundLocationManager.getInstance().stopBackgroundLocation();
    }

    /**
     * Asks for coarse and fine location together; RxPermissions emits true only when every
     * requested permission is granted.
     */
    private void requestLocationPermission() {
        // 检查定位权限
        getRxPermissions().request(
                Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION)
                .subscribe(new ResponseObserver<Boolean>(this) {
                    @Override
                    protected void onSuccess(Boolean aBoolean) {
                        if (aBoolean) {
                            // Order matters: isIgnoringBatteryOptimizations exists only from API
                            // 23 (M), so older devices return before it is called. Apps already
                            // exempt get no dialog either.
                            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M
                                    || ((PowerManager) getSystemService(POWER_SERVICE))
                                    .isIgnoringBatteryOptimizations(getPackageName())) {
                                return;
                            }
                            // Cancel here does nothing; confirming opens the system prompt for
                            // exempting this package from battery optimizations.
                            new AlertDialog.Builder(MyTaskMedicalActivity.this)
                                    .setTitle("提示")
                                    .setMessage("我的任务需要后台运行权限,来保持定位实时上传")
                                    .setNegativeButton("取消", (di,i)->{})
                                    .setPositiveButton("确定", MyTaskMedicalActivity.this::openBatterySettings)
                                    .create()
                                    .show();
                        } else {
                            // Permission refused: confirming asks again by calling this method
                            // anew, so each refusal can lead to another prompt, while cancel ends
                            // the loop.
                            AlertDialog dialog = new AlertDialog.Builder(MyTaskMedicalActivity.this)
                                    .setTitle("提示")
                                    .setMessage("我的任务需要获取您的位置")
                                    .setNegativeButton("取消", null)
                                    .setPositiveButton("确定", (di,a)->{
                                        requestLocationPermission();
                                    })
                                    .create();
                            dialog.show();
                        }
                    }
                });
    }

    /**
     * 生成前台任务栏通知
     */
    @SuppressLint("NewApi")
    private Notification buildForegroundNotification() {

        // Builds the notification handed to background location. On API 26 and later a channel is
        // required, so it is created here first; the NewApi suppression covers the channel APIs
        // used inside the SDK check.
        Notification.Builder builder = null;
        Notification notification = null;
        if (android.os.Build.VERSION.SDK_INT >= 26) {
            //初始化NotificationManager
            if (null == notificationManager) {
                // Fetched lazily and kept in the field for later calls.
                notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            }
            // The package name serves as the channel id, so channel and builder must use this same
            // string.
            String channelId = getPackageName();
            if (!channelCreated) {
                //设置通知的基本信息：channelId、channelName
                NotificationChannel notificationChannel = new NotificationChannel(channelId, "BackgroundLocation", NotificationManager.IMPORTANCE_DEFAULT);
                notificationChannel.enableLights(true);
                notificationChannel.setLightColor(Color.BLUE);
                notificationChannel.setShowBadge(true);
                notificationManager.createNotificationChannel(notificationChannel);

                channelCreated = true;
            }
            // Builder bound to the channel id; the single-argument builder below is the pre-26
            // form with no channel.
            builder = new Notification.Builder(getApplicationContext(), channelId);
        } else {
            builder = new Notification.Builder(getApplicationContext());
        }

        //设置通知的基本信息：icon、标题、内容
        builder.setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle("任务进行中")
                .setContentText("正在后台运行")
                .setWhen(System.currentTimeMillis());
        // A new Notification is built on each call, while the channel is reused.
        notification = builder.build();
        return notification;
    }

    /**
     * 前台运行的状态
     */
    private void startBackgroundLocation() {
        // Hands the notification to BackgroundLocationManager together with the start of
        // background location. stopBackgroundLocation is the matching stop.
        BackgroundLocationManager.getInstance().startBackgroundLocation(buildForegroundNotification());
    }

    /**
     * Dialog click handler whose parameters are unused; the intent names this package through a
     * package: URI.
     */
    private void openBatterySettings(DialogInterface dialog, int which) {
        Intent intent;
        intent = new Intent(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS);
        intent.setData(Uri.parse("package:" + getPackageName()));
        // resolveActivity returns null when no activity handles the intent; then nothing happens
        // instead of startActivity throwing ActivityNotFoundException.
        if (intent.resolveActivity(getPackageManager()) != null) {
            startActivity(intent);
        }
    }

    /**
     * Used by the dialog in onActivityResult; starts the same settings screen with the same
     * requestCode, so another cancel can show the dialog again.
     */
    private void openLocationSettings(DialogInterface dialog, int which) {
        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        startActivityForResult(intent, requestCode);
    }

    @Override
    public boolean isRxPermissionEnabled() {
        return true;
    }

    @Override
    public String getTitleText() {
        return "我的任务";
    }

    /**
     * Gives each item 13dp on both sides and 6dp above, converted to pixels once when the
     * decoration is built.
     */
    @Override
    protected RecyclerView.ItemDecoration createItemDecoration() {
        int space = ToastUtils.dp2px(this, 13.0F);
        int spaceV = ToastUtils.dp2px(this, 6.0F);
        RecyclerView.ItemDecoration decoration = new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                // The base call zeroes outRect, so the bottom offset stays 0 and the gap between
                // items comes only from each item's top offset.
                super.getItemOffsets(outRect, view, parent, state);
                outRect.right = outRect.left = space;
                outRect.top = spaceV;
            }
        };
        return decoration;
    }

    /**
     * Binds each MedicalTaskEntity into item_medical_my_task over the shared dataList that the
     * list base fills.
     */
    @Override
    protected RecyclerView.Adapter createAdapter() {
        int colorPrimary = getResources().getColor(R.color.colorPrimary);
        int colorRed = getResources().getColor(R.color.text_color_red);
        com.zhy.adapter.recyclerview.CommonAdapter<MedicalTaskEntity> adapter = new com.zhy.adapter.recyclerview.CommonAdapter<MedicalTaskEntity>(this, R.layout.item_medical_my_task, dataList) {
            @Override
            protected void convert(com.zhy.adapter.recyclerview.base.ViewHolder holder, MedicalTaskEntity entity, int position) {
                holder.setText(R.id.tv_apply_company, String.format("医疗单位：%s", entity.applyCompanyName));
                holder.setText(R.id.tv_transfer_id, String.format("联单编号：%s", entity.transfeTicketId));
                // Weight goes through NumberUtils.formatCoordinate before the ton unit is
                // appended, and its suffix is coloured red; the package count below uses the
                // primary colour.
                SpanUtils.setTextWithColoredSuffix(holder.getView(R.id.tv_transfer_weight),
                        "转移重量：" + NumberUtils.formatCoordinate(entity.hazardousWasteWeight) + "吨", colorRed);
                SpanUtils.setTextWithColoredSuffix(holder.getView(R.id.tv_scan_num),
                        "扫码（小）包数：" + entity.hazardousWasteAmount + "包", colorPrimary);
                holder.setText(R.id.tv_start_time,  String.format("开始时间：%s", entity.produceOutStorageTime));
            }};

        adapter.setOnItemClickListener(new com.zhy.adapter.recyclerview.MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // Reads dataList at the clicked position and hands that entity to
                // TruckLoadingInfoActivity.
                TruckLoadingInfoActivity.start(MyTaskMedicalActivity.this, dataList.get(position));
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                // Returning false leaves long presses unconsumed.
                return false;
            }
        });

        return adapter;
    }

    /**
     * Checks whether device location is switched on, not whether this app holds location
     * permission.
     */
    public boolean isLocationServiceOn() {
        int locationMode = 0;
        String locationProviders;
        // From KitKat the LOCATION_MODE setting is read; any mode other than off counts as on.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT){
            try {
                locationMode = Settings.Secure.getInt(getContentResolver(), Settings.Secure.LOCATION_MODE);
            } catch (Settings.SettingNotFoundException e) {
                e.printStackTrace();
                // A missing setting is treated as location off.
                return false;
            }
            return locationMode != Settings.Secure.LOCATION_MODE_OFF;
        }else{
            // Before KitKat the allowed-providers list is used: an empty or null string means no
            // provider is enabled.
            locationProviders = Settings.Secure.getString(getContentResolver(), Settings.Secure.LOCATION_PROVIDERS_ALLOWED);
            return !TextUtils.isEmpty(locationProviders);
        }
    }

    @Override
    protected FrameLayout getContentContainer() {
        return (FrameLayout) findViewById(R.id.fl_list_container);
    }

    /**
     * Handles two kinds of result: returns from the location settings screen, and scan results
     * carrying a JSON string in the codedContent extra.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A canceled return from settings re-checks location; if it is still off the dialog is
        // shown again, where cancel finishes the activity and Settings reopens the same screen.
        if (requestCode == this.requestCode && resultCode == RESULT_CANCELED) {
            if (!isLocationServiceOn()) {
                AlertDialog dialog = new AlertDialog.Builder(this)
                        .setTitle("提示")
                        .setMessage("当前应用需要打开定位功能,\n请点击\"设置\"-\"定位服务\"打开定位功能")
                        .setNegativeButton("取消", this::closeActivity)
                        .setPositiveButton("设置", this::openLocationSettings)
                        .create();
                dialog.show();
            }
            // A canceled settings return stops here and never reaches the QR parsing below.
            return;
        }

        // Without data or with any result other than RESULT_OK there is nothing to parse.
        if (data == null || resultCode != RESULT_OK) return;
        String codeContent = data.getStringExtra("codedContent");

        try {
            // A parse exception ends with a toast and leaves the previous qrEntity in place.
            qrEntity = JsonUtils.fromJson(codeContent, QREntity.class);
        } catch (Exception e) {
            ToastUtils.showToast("二维码信息解析异常");
            return;
        }

        // Request codes other than 108 and 109 are parsed but then ignored.
        switch (requestCode) {
            case 108:
                // Case 108 asks the server about the scanned code, shows the answer in
                // ClearStorehouseDialog, and uploads only after the user confirms.
                InstanceCache.getInstance(TaskModel.class)
                        .confirmCleanByQr(qrEntity)
                        .doOnSubscribe(this::onConfirmSubscribe)
                        .doFinally(this::hideLoading)
                        .subscribe(new ResponseObserver<BaseResponse<ConfirmCleanEntity>>(this) {
                            @Override
                            protected void onSuccess(BaseResponse<ConfirmCleanEntity> response) {
                                ClearStorehouseDialog dialog = new ClearStorehouseDialog(MyTaskMedicalActivity.this, response.getData(), qrEntity);
                                dialog.setListener(new ClearStorehouseDialog.OnConfirmListener() {
                                    @Override
                                    public void onConfirm(ClearStorehouseDialog dialog, QREntity qrEntity) {
                                        dialog.dismiss();
                                        // Uploads the QR entity passed back by the dialog; that
                                        // parameter shadows the field of the same name.
                                        uploadQrScan(qrEntity);
                                    }
                                });
                                dialog.show();
                            }
                        });
                break;
            case 109:
                // Case 109 checks a single code; the dialog's two buttons differ only in whether
                // the scanner is opened again after a successful upload.
                InstanceCache.getInstance(TaskModel.class)
                        .scanSingleCode(qrEntity)
                        .doOnSubscribe(this::onScanSubscribe)
                        .doFinally(this::hideLoading)
                        .subscribe(new ResponseObserver<BaseResponse<SingleScanCodeEntity>>(this) {
                            @Override
                            protected void onSuccess(BaseResponse<SingleScanCodeEntity> response) {
                                ScanConfirmDialog dialog = new ScanConfirmDialog(MyTaskMedicalActivity.this, response.getData(), qrEntity);
                                dialog.setListener(new ScanConfirmDialog.ScanConfirmListener() {
                                    @Override
                                    public void onConfirm(ScanConfirmDialog dialog, SingleScanCodeEntity entity, QREntity qrEntity) {
                                        dialog.dismiss();
                                        uploadSingleScan(entity, qrEntity, false);
                                    }

                                    @Override
                                    public void onScan(ScanConfirmDialog dialog, SingleScanCodeEntity entity, QREntity qrEntity) {
                                        dialog.dismiss();
                                        uploadSingleScan(entity, qrEntity, true);
                                    }
                                });
                                dialog.show();
                            }
                        });
                break;
        }
    }

    /**
     * Matches the Consumer shape doOnSubscribe needs; it only shows loading, paired with
     * hideLoading in doFinally.
     */
    private void onScanSubscribe(Disposable disposable) throws Exception {
        showLoading();
    }

    /**
     * Same loading hook, used by the clear-storehouse check.
     */
    private void onConfirmSubscribe(Disposable disposable) throws Exception {
        showLoading();
    }

    /**
     * Same loading hook, used by the summary request in loadData.
     */
    private void onSummarySubscribe(Disposable disposable) throws Exception {
        showLoading();
    }

    /**
     * Same settings launch as openLocationSettings, used by the dialog in initView.
     */
    private void openLocationSettingsFromDialog(DialogInterface dialog, int which) {
        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        startActivityForResult(intent, requestCode);
    }

    /**
     * Cancel handler of the dialog in onActivityResult; ends the screen when location stays off.
     */
    private void closeActivity(DialogInterface dialog, int which) {
        finish();
    }

    /**
     * Cancel handler of the initView location dialog; closes the screen rather than continuing
     * with location off.
     */
    private void exitOnCancel(DialogInterface dialog, int which) {
        finish();
    }

    /**
     * 单个扫码上传
     *
     * @param callScan 是否在成功后拉起相机扫码
     */
    private void uploadSingleScan(SingleScanCodeEntity singleScanEntity, QREntity qrEntity, Boolean callScan) {
        // 检查定位权限
        getRxPermissions().request(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION).
                subscribe(new ResponseObserver<Boolean>(this) {
                    @Override
                    protected void onSuccess(Boolean aBoolean) {
                        // Granted: checks device location, then waits for one location fix before
                        // submitting, since the submission carries coordinates.
                        if (aBoolean) {
                            if (NumberUtils.isLocationEnabled(MyTaskMedicalActivity.this)) {
                                // Loading covers the wait for the fix and is hidden as soon as
                                // either callback arrives.
                                showLoading();
                                com.dradetix.android.app.util.LocationHelper.requestLocation(new com.dradetix.android.app.util.LocationHelper.LocationCallback() {
                                    @Override
                                    public void onLocationReceived(AMapLocation location) {
                                        hideLoading();
                                        // Coordinates are sent as their String.valueOf text;
                                        // submitTaskWithQr takes longitude before latitude.
                                        String svg = String.valueOf(location.getLongitude());
                                        String svd = String.valueOf(location.getLatitude());
                                        // The submission combines the fix with the ticket id and
                                        // status from the server's single-scan check and the
                                        // scanned QR entity; loading is shown again for this
                                        // request.
                                        InstanceCache.getInstance(TaskModel.class)
                                                .submitTaskWithQr(svg, svd, singleScanEntity.transfeTicketId, singleScanEntity.status, qrEntity)
                                                .doOnSubscribe(disposable -> showLoadingOnSubscribe(disposable))
                                                .doFinally(() -> hideLoadingOnFinally())
                                                .subscribe(new ResponseObserver<BaseResponse>(MyTaskMedicalActivity.this){
                                                    @Override
                                                    protected void onSuccess(BaseResponse response) {
                                                        ToastUtils.showToast(response.getMsg());
                                                        // initData runs after every successful upload,
                                                        // before the optional rescan.
                                                        initData();
                                                        // Only the scan-again button sets callScan, which
                                                        // reopens the scanner with the same title as the
                                                        // single-scan button.
                                                        if (callScan) {
                                                            ScanHelper.startScanFromActivity(MyTaskMedicalActivity.this, "单个扫码");
                                                        }
                                                    }
                                                });
                                    }

                                    @Override
                                    public void onLocationFailed() {
                                        hideLoading();
                                        ToastUtils.showToast("定位失败，请重试");
                                    }

                                    private void showLoadingOnSubscribe(Disposable disposable) throws Exception {
                                        showLoading();
                                    }

                                    private void hideLoadingOnFinally() throws Exception {
                                        hideLoading();
                                    }
                                });
                            } else {
                                // Location off: settings are opened with requestCode, so the
                                // cancel check in onActivityResult applies on return, and this
                                // upload is not resumed afterwards.
                                AlertDialog dialog = new AlertDialog.Builder(MyTaskMedicalActivity.this)
                                        .setTitle("提示")
                                        .setMessage("当前应用需要打开定位功能,\n请点击\"设置\"-\"定位服务\"打开定位功能")
                                        .setNegativeButton("取消", null)
                                        .setPositiveButton("设置", (di,i)->{
                                            Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                                            startActivityForResult(intent, requestCode);
                                        })
                                        .create();
                                dialog.show();
                            }
                        } else {
                            // Permission refused: confirming calls uploadSingleScan again with the
                            // same arguments, which requests permission again.
                            AlertDialog dialog = new AlertDialog.Builder(MyTaskMedicalActivity.this)
                                    .setTitle("提示")
                                    .setMessage("“您必须授权您的GPS定位，才能继续下一步操作”")
                                    .setNegativeButton("取消", null)
                                    .setPositiveButton("确定", (di,i)->{
                                        // 调用我自己
                                        uploadSingleScan(singleScanEntity, qrEntity, callScan);
                                    })
                                    .create();
                            dialog.show();
                        }
                    }
                });

    }

    /**
     * 清库二维码上传
     */
    private void uploadQrScan(QREntity qrEntity) {
        // 检查定位权限
        getRxPermissions().request(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION).
                subscribe(new ResponseObserver<Boolean>(this) {
                    @Override
                    protected void onSuccess(Boolean aBoolean) {
                        // Same permission, location and fix sequence as uploadSingleScan, but
                        // submitQrTask sends only the QR entity with the coordinates.
                        if (aBoolean) {
                            if (NumberUtils.isLocationEnabled(MyTaskMedicalActivity.this)) {
                                showLoading();
                                com.dradetix.android.app.util.LocationHelper.requestLocation(new com.dradetix.android.app.util.LocationHelper.LocationCallback() {
                                    @Override
                                    public void onLocationReceived(AMapLocation location) {
                                        hideLoading();
                                        String svg = String.valueOf(location.getLongitude());
                                        String svd = String.valueOf(location.getLatitude());
                                        InstanceCache.getInstance(TaskModel.class)
                                                .submitQrTask(qrEntity, svg, svd)
                                                .doOnSubscribe(disposable -> showLoadingOnSubscribe(disposable))
                                                .doFinally(() -> hideLoadingOnFinally())
                                                .subscribe(new ResponseObserver<BaseResponse>(MyTaskMedicalActivity.this){
                                                    @Override
                                                    protected void onSuccess(BaseResponse response) {
                                                        ToastUtils.showToast(response.getMsg());
                                                        // No rescan option in this flow; it ends with
                                                        // initData after the toast.
                                                        initData();
                                                    }
                                                });
                                    }

                                    @Override
                                    public void onLocationFailed() {
                                        hideLoading();
                                        ToastUtils.showToast("定位失败，请重试");
                                    }

                                    private void showLoadingOnSubscribe(Disposable disposable) throws Exception {
                                        showLoading();
                                    }

                                    private void hideLoadingOnFinally() throws Exception {
                                        hideLoading();
                                    }
                                });
                            } else {
                                // Location off: same settings launch and onActivityResult handling
                                // as in uploadSingleScan; the upload is not resumed.
                                AlertDialog dialog = new AlertDialog.Builder(MyTaskMedicalActivity.this)
                                        .setTitle("提示")
                                        .setMessage("当前应用需要打开定位功能,\n请点击\"设置\"-\"定位服务\"打开定位功能")
                                        .setNegativeButton("取消", null)
                                        .setPositiveButton("设置", (di,i)->{
                                            Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                                            startActivityForResult(intent, requestCode);
                                        })
                                        .create();
                                dialog.show();
                            }
                        } else {
                            // Refused: confirming calls uploadQrScan again with the same QR
                            // entity.
                            AlertDialog dialog = new AlertDialog.Builder(MyTaskMedicalActivity.this)
                                    .setTitle("提示")
                                    .setMessage("“您必须授权您的GPS定位，才能继续下一步操作”")
                                    .setNegativeButton("取消", null)
                                    .setPositiveButton("确定", (di,i)->{
                                        // 调用我自己
                                        uploadQrScan(qrEntity);
                                    })
                                    .create();
                            dialog.show();
                        }
                    }
                });
    }

    /**
     * 提交结束
     */
    private void submitEndTask(EndingConfirmDialog dialog, String companyId, String warehouseId, String zoneId, String weight) {
        // Checks run in the order warehouse, zone, weight, and only the first empty one is
        // reported; companyId is passed on unchecked.
        if (TextUtils.isEmpty(warehouseId)) {
            ToastUtils.showToast("请先选择仓库");
            return;
        }
        if (TextUtils.isEmpty(zoneId)) {
            ToastUtils.showToast("请先选择分区");
            return;
        }
        if (TextUtils.isEmpty(weight)) {
            ToastUtils.showToast("请输入复核重量");
            return;
        }
        // Dismissed only after validation passes, so the user can correct input in the still-open
        // dialog.
        dialog.dismiss();
        InstanceCache.getInstance(TaskModel.class)
                .endTaskConfirm(companyId, warehouseId, zoneId, weight)
                .doOnSubscribe(this::onSubmitSubscribe)
                .doFinally(this::hideLoading)
                .subscribe(new ResponseObserver<BaseResponse>(this) {
                    @Override
                    protected void onSuccess(BaseResponse response) {
                        ToastUtils.showToast(response.getMsg());
                        // Background location stops only on a successful end; on error the
                        // activity stays open and location keeps running.
                        stopBackgroundLocation();
                        finish();
                    }
                });
    }

    /**
     * Loading hook for the end-task request, paired with hideLoading in doFinally.
     */
    private void onSubmitSubscribe(Disposable disposable) throws Exception {
        showLoading();
    }

    /**
     * Unregisters the receiver from initView before the base teardown.
     */
    @Override
    protected void onDestroy() {
        // 取消广播接收器
        LocalBroadcastManager.getInstance(this).unregisterReceiver(dismissReceiver);
        super.onDestroy();
    }

    /**
     * Routes the three buttons: both scan buttons open the scanner with different titles, and the
     * end button opens the confirm dialog.
     */
    @OnClick({R.id.tv_clear, R.id.tv_ending, R.id.tv_single_scan})
    public void viewClick(View view) {
        switch (view.getId()){
            case R.id.tv_clear:
                ScanHelper.startScanFromActivity(this, "一键清库");
                break;
            case R.id.tv_ending:
                // Before a summary has loaded the end button is silently ignored.
                if (taskSummary != null) {
                    EndingConfirmDialog dialog = new EndingConfirmDialog(MyTaskMedicalActivity.this, taskSummary);
                    dialog.setListener(new EndingConfirmDialog.OnSubmitListener() {
                        @Override
                        public void onSubmit(EndingConfirmDialog dialog, String companyId, String warehouseId, String zoneId, String weight) {
                            submitEndTask(dialog, companyId, warehouseId, zoneId, weight);
                        }
                    });
                    dialog.show();
                }
                break;
            case R.id.tv_single_scan:
                ScanHelper.startScanFromActivity(this, "单个扫码");
                break;
        }
    }
}
