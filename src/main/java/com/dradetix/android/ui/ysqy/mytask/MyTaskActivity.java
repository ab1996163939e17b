/*
 * Lists transfer tickets from listMyTasks page by page, filtered by status, ticket id and applying
 * company, and lets the user start or end a task from each row. The filters are kept in orderId,
 * companyName and tvStatus's tag, and loadData reads them on every load. On start, the activity
 * asks for location to be switched on and for location permissions, then for exemption from
 * battery optimizations. When the server accepts a start request the list refreshes and
 * LocationService starts; when it accepts a stop request the list refreshes and the service stops.
 * A local broadcast receiver is registered in initView and unregistered in onDestroy.
 */
package com.dradetix.android.ui.ysqy.mytask;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.os.PowerManager;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.dradetix.android.R;
import com.dradetix.android.api.InstanceCache;
import com.dradetix.android.api.TransportPresenter;
import com.dradetix.android.app.ResponseObserver;
import com.dradetix.android.app.location.LocationService;
import com.dradetix.android.app.receiver.LocationUploadReceiver;
import com.dradetix.android.app.util.AnimationHelper;
import com.dradetix.android.app.util.SpanUtils;
import com.dradetix.android.entity.YsqyTransferTickesEntity;
import com.dradetix.android.entity.request.MyTaskRequest;
import com.dradetix.android.entity.request.StartTaskRequest;
import com.dradetix.android.entity.request.StopTaskRequest;
import com.dradetix.android.entity.response.BaseResponse;
import com.dradetix.android.entity.response.ListEntity;
import com.dradetix.android.ui.ysqy.navigation.NavigationActivity;
import com.dradetix.baseproject.base.BaseListActivity;
import com.dradetix.baseproject.util.ToastUtils;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import io.reactivex.disposables.Disposable;

/**
 * 我的任务
 */

public class MyTaskActivity extends BaseListActivity<YsqyTransferTickesEntity> {

    /**
     * Views bound from the layout by MyTaskActivity_ViewBinding, whose unbind sets them back to
     * null.
     */
    @BindView(R.id.ll_query)
    LinearLayout mLlQuery;
    @BindView(R.id.v_shadow)
    View mVShadow;
    @BindView(R.id.et_order_id)
    EditText etOrderId;
    @BindView(R.id.et_company_name)
    EditText etCompanyName;
    @BindView(R.id.tv_status)
    TextView tvStatus;

    //定位设置界面的请求码
    private final int locationSettingsRequestCode = 1;

    /**
     * Parallel arrays: statusLabels[i] is shown in the picker and on tvStatus, and statusValues[i]
     * becomes tvStatus's tag and the request status. For example, index 1 pairs "运输开始任务" with
     * TRANSPORT_START, so both arrays must keep the same order and length.
     */
    String[] statusLabels = {"运输派车", "运输开始任务", "运输结束任务"};
    String[] statusValues = {"TRANSPORT_DISPATCHING", "TRANSPORT_START", "TRANSPORT_END"};

    /**
     * Applied filter values. They are copied from the edit texts only when the query button is
     * pressed, so typing alone does not change what loadData sends.
     */
    private String orderId;
    private String companyName;

    /**
     * The same instance must be passed to both registerReceiver in initView and unregisterReceiver
     * in onDestroy.
     */
    private LocationUploadReceiver dismissReceiver;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_task;
    }

    @Override
    protected void initView() {
        super.initView();
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // When location is off, the dialog either opens location settings with request code 1,
        // whose result returns to onActivityResult, or finishes the activity on cancel.
        if (!isLocationEnabled()){
            new AlertDialog.Builder(this).setTitle("提示")
                    .setMessage("当前应用需要打开定位功能,\n请点击\"设置\"-\"定位服务\"打开定位功能")
                    .setNegativeButton("取消", (di,i)->exitOnCreate(di,i)).setPositiveButton("设置", (di, i) ->
                 openLocationSettings(di,i)
            )
                    .create().show();
        }

        // Runs whether or not the dialog above is shown, so both prompts can appear together.
        requestPermissions();

        IntentFilter intentFilter = new IntentFilter();
        // Only broadcasts sent through LocalBroadcastManager with exactly this action string reach
        // dismissReceiver.
        intentFilter.addAction("action.fragment.dimiss");
        dismissReceiver = new LocationUploadReceiver();
        LocalBroadcastManager.getInstance(this).registerReceiver(dismissReceiver, intentFilter);

    }

    @Override
    protected void initData() {
        super.initData();
    }

    @Override
    public String getTitleText() {
        return "我的任务";
    }

    @Override
    public int getRightIconRes() {
        return R.mipmap.ic_filter;
    }

    @Override
    public void onRightClick() {
        // The filter icon toggles the panel according to its current visibility.
        if (mLlQuery.getVisibility() == View.VISIBLE) {
            hideQueryPanel();
        } else {
            showQueryPanel();
        }
    }

    @Override
    protected RecyclerView.ItemDecoration createItemDecoration() {
        // Gives each item 13dp on the left and right and 6dp on top. Bottom stays 0 because the
        // super call resets outRect, so rows end up 6dp apart.
        final int horizontalOffset = ToastUtils.dp2px(this, 13);
        final int topOffset = ToastUtils.dp2px(this, 6);
        return new RecyclerView.ItemDecoration() {

            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                outRect.left = horizontalOffset;
                outRect.right = horizontalOffset;
                outRect.top = topOffset;
            }
        };
    }

    @Override
    public void loadData(boolean isRefresh) {
        MyTaskRequest request = new MyTaskRequest();
        // The status filter is read from the tag, not the text. After a reset the tag is "", which
        // is skipped, so request.status stays unset.
        if (tvStatus.getTag() != null && tvStatus.getTag() instanceof String) {
            String status = (String) tvStatus.getTag();
            if (!TextUtils.isEmpty(status)) {
                request.status = status;
            }
        }

        // Empty filters are left out of the request, so the "" values written on reset mean no
        // filter.
        if (!TextUtils.isEmpty(orderId)) {
            request.transfeTicketId = orderId;
        }

        if (!TextUtils.isEmpty(companyName)) {
            request.applyCompanyName = companyName;
        }

        // Sends the base list's page and page size together with the filters. On success, only the
        // rows of the returned page are passed to onLoadSuccess, with the same isRefresh flag.
        InstanceCache.getInstance(TransportPresenter.class).listMyTasks(page, getPageSize(), request).subscribe(new ResponseObserver<BaseResponse<ListEntity<YsqyTransferTickesEntity>>>(this) {
            @Override
            protected void onSuccess(BaseResponse<ListEntity<YsqyTransferTickesEntity>> response) {
                onLoadSuccess(response.getData().getRows(), isRefresh);
            }
        });
    }

    @Override
    protected RecyclerView.Adapter createAdapter() {
        return new CommonAdapter<YsqyTransferTickesEntity>(this, R.layout.item_my_task, dataList) {

            @Override
            protected void convert(ViewHolder holder, final YsqyTransferTickesEntity entity, int position) {

                // String.format writes a null field as the text "null". Only status and
                // outwardTransportPurpose are guarded to "".
                holder.setText(R.id.tv_union_id,String.format("联单编号：%s",entity.transfeTicketId));
                holder.setText(R.id.tv_status,entity.status==null?"":entity.status.value);
                holder.setText(R.id.tv_apply_name,String.format("申请单位：%s",entity.applyCompanyName));
                holder.setText(R.id.tv_receive_company,String.format("接收单位：%s",entity.receiveCompanyName));

                // The red span starts at index 6, the length of the six-character prefix "申请转移量：".
                // For a weight of 2.5 the text "申请转移量：2.5吨" has length 10, so indices 6 to 10
                // colour "2.5吨".
                SpannableString spannableString = new SpannableString(String.format("申请转移量：%s吨",entity.hazardousWasteWeight));
                ((TextView) holder.getView(R.id.tv_weight)).setText(SpanUtils.setForegroundColor(spannableString,6,spannableString.length(),
                        ContextCompat.getColor(MyTaskActivity.this,R.color.text_color_red)));
                holder.setText(R.id.tv_objective,String.format("外运目的：%s",entity.outwardTransportPurpose==null?"":entity.outwardTransportPurpose.value));

                holder.setText(R.id.tv_apply_time,String.format("申请时间：%s",entity.applyDate));

                // TRANSPORT_DISPATCHING shows only the scan (start) button, and TRANSPORT_START or
                // LOADING shows only the arrived (stop) button. Any other status, or a null one,
                // hides both, and tv_scan is set to View.INVISIBLE so it keeps its layout space.
                if (entity.status!=null) {

                    if (entity.status.name.equals("TRANSPORT_DISPATCHING")){
                        holder.setVisible(R.id.tv_scan,true);
                        holder.setVisible(R.id.tv_arrived,false);
                    }else if (entity.status.name.equals("TRANSPORT_START")||entity.status.name.equals("LOADING")){
                        holder.setVisible(R.id.tv_scan,false);
                        holder.setVisible(R.id.tv_arrived,true);
                    }else {
                        holder.getView(R.id.tv_scan).setVisibility(View.INVISIBLE);
                        holder.setVisible(R.id.tv_arrived,false);
                    }

                } else {
                    holder.getView(R.id.tv_scan).setVisibility(View.INVISIBLE);
                    holder.setVisible(R.id.tv_arrived,false);
                }

                // Listeners are reattached on every bind, so a recycled holder's buttons act on
                // the entity that is currently bound.
                holder.setOnClickListener(R.id.tv_scan, view->onScan(entity,view));
                holder.setOnClickListener(R.id.tv_arrived, view->onArrived(entity,view));
                holder.setOnClickListener(R.id.tv_see_location,view->showLocation(entity,view));
            }

            // Starts the task with the ticket's driver, car number and driver phone; nothing is
            // scanned here.
            private void onScan(YsqyTransferTickesEntity entity, View view) {
                startTask(entity.id,entity.transportCompanyDriver,entity.transportCompanyCarNumber,entity.transportCompanyDriverPhone);
            }

            private void onArrived(YsqyTransferTickesEntity entity, View view) {
                stopTask(entity.id);

            }

            // Navigates by applyCompanyId, the applying company's id, not the ticket id.
            private void showLocation(YsqyTransferTickesEntity entity, View view) {
                NavigationActivity.launch(MyTaskActivity.this,entity.applyCompanyId);
            }

        };
    }

    /**
     * From API 26 (O), a service started while the app may be in the background must use
     * startForegroundService, and Android then requires the service to call startForeground
     * promptly. The action string must match the one in stopLocationService.
     */
    private void startLocationService(){
        Intent intent = new Intent(this,LocationService.class);
         intent.setAction("com.dradetix.android.app.location.LocationService");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            startForegroundService(intent);
        } else {
            startService(intent);
        }

    }

    /**
     * Uses the same component and action as startLocationService, so it stops the service that
     * startLocationService started.
     */
    private void stopLocationService(){
        Intent intent = new Intent(this,LocationService.class);
        intent.setAction("com.dradetix.android.app.location.LocationService");

        stopService(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request code 1 is the code both location-settings launches use, and resultCode 0 equals
        // Activity.RESULT_CANCELED. Because the dialog's settings button relaunches with code 1,
        // this check repeats for as long as location stays off.
        if (requestCode == 1 && resultCode == 0){
            if (!isLocationEnabled()){
                new AlertDialog.Builder(this).setTitle("提示")
                        .setMessage("当前应用需要打开定位功能,\n请点击\"设置\"-\"定位服务\"打开定位功能")
                        .setNegativeButton("取消", (di,i)->exitOnResult(di,i)).setPositiveButton("设置", (di, i) ->
                        openLocationSettingsOnResult(di,i)
                )
                        .create().show();
            }
        }

    }

    /**
     * Cancelling here finishes the activity, since the dialog states that the screen needs
     * location.
     */
    private void exitOnResult(DialogInterface di,int i){
        finish();
    }

    /**
     * Uses request code 1 so the settings result loops back into onActivityResult for another
     * check.
     */
    private void openLocationSettingsOnResult(DialogInterface dialog, int which) {
        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        startActivityForResult(intent,1);
    }


    /**
     * Loading is shown on subscribe and hidden in doFinally, which runs on success, error or
     * disposal. The location service starts only after the server accepts the start. The refresh
     * then redraws the row, where the arrived button replaces scan.
     */
    private void startTask(String id,String driver,String carNum,String driverPhone){

        StartTaskRequest request = new StartTaskRequest(id,driver,carNum,driverPhone);

        InstanceCache.getInstance(TransportPresenter.class).startTask(request)
                .doOnSubscribe(this::onStartSubscribed).doFinally(this::hideLoading)
                .subscribe(new ResponseObserver<BaseResponse>(this){

                    @Override
                    protected void onSuccess(BaseResponse response) {
                        ToastUtils.showToast(response.getMsg());
                        postRefresh();

                        //启动定位服务
                        startLocationService();

                    }
                });
    }

    /**
     * Has the Consumer<Disposable> shape that doOnSubscribe needs; the disposable itself is not
     * used.
     */
    private void onStartSubscribed(Disposable disposable) throws Exception {
        showLoading();
    }

    private void stopTask(String id){
        // The id is passed both directly and inside StopTaskRequest.
        StopTaskRequest request = new StopTaskRequest(id);

        InstanceCache.getInstance(TransportPresenter.class).stopTask(id,request)
                .doOnSubscribe(this::onStopSubscribed).doFinally(this::hideLoading)
                .subscribe(new ResponseObserver<BaseResponse>(this){

                    @Override
                    protected void onSuccess(BaseResponse response) {
                        ToastUtils.showToast(response.getMsg());
                        postRefresh();

                        // Stops the service only after the server confirms the stop, so a failed
                        // request leaves location reporting running.
                        stopLocationService();
                    }
                });


    }

    private void onStopSubscribed(Disposable disposable) throws Exception {
        showLoading();
    }

    @OnClick({R.id.v_shadow, R.id.tv_reset_query, R.id.tv_query,R.id.tv_status})
    public void onnClick(View view) {
        switch (view.getId()) {
            // A tap on the shadow outside the panel does nothing here and falls through to hide
            // the panel.
            case R.id.v_shadow:
                break;
            // Clears both the shown status and the tag, because loadData reads the tag. It then
            // resets the applied filters and the edit texts before reloading.
            case R.id.tv_reset_query:
                tvStatus.setText("");
                tvStatus.setTag("");
                this.orderId = "";
                this.companyName = "";
                etOrderId.setText("");
                etCompanyName.setText("");
                postRefresh();
                break;
            case R.id.tv_query:
                // Trimmed input becomes the applied filter, so whitespace-only input counts as
                // empty.
                this.orderId = etOrderId.getText().toString().trim();
                this.companyName = etCompanyName.getText().toString().trim();
                postRefresh();
                break;
            // Returns early so the panel stays open while the status picker is shown.
            case R.id.tv_status:

                showStatusDialog();

                return;
            default:
                return;
        }
        // Reached only by the shadow, reset and query cases, which break rather than return.
        hideQueryPanel();
    }

    /**
     * 打开查询框
     */
    private void showQueryPanel() {
        // Both show and hide slide by 200dp (50 × 4) converted to px, so the panel returns to
        // where it started.
        int offset = ToastUtils.dp2px(this, 50 * 4);
        AnimationHelper.slideIn(mLlQuery, mVShadow, offset);
    }

    /**
     * 关闭查询框
     */
    private void hideQueryPanel() {
        int offset = ToastUtils.dp2px(this, 50 * 4);
        AnimationHelper.slideOut(mLlQuery, mVShadow, offset);
    }

    private void showStatusDialog(){
        new AlertDialog.Builder(this).setTitle("选择联单状态")
                .setItems(statusLabels, (di,which)-> onStatusSelected(di,which))
                .create().show();
    }

    /**
     * Choosing a status only updates tvStatus; the list does not reload until query is pressed.
     */
    private void onStatusSelected(DialogInterface dialog, int which) {
        tvStatus.setText(statusLabels[which]);
        tvStatus.setTag(statusValues[which]);
    }

    public boolean isLocationEnabled() {
            int locationMode = 0;
            String locationProviders;

            // From API 19 (KitKat), a missing LOCATION_MODE setting counts as off and any mode
            // other than LOCATION_MODE_OFF counts as on. Below that, location counts as on when
            // the allowed-providers list is not empty.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                try {
                    locationMode = Settings.Secure.getInt(getContentResolver(), Settings.Secure.LOCATION_MODE);
                } catch (Settings.SettingNotFoundException e) {
                    e.printStackTrace();
                    return false;
                }
                return locationMode != Settings.Secure.LOCATION_MODE_OFF;
            }else{
                locationProviders = Settings.Secure.getString(getContentResolver(), Settings.Secure.LOCATION_PROVIDERS_ALLOWED);
                return !TextUtils.isEmpty(locationProviders);
            }

        }


    //前台定位权限
    private void requestPermissions() {
        // Requests coarse and fine location in one call and treats the single Boolean as the grant
        // result.
        getRxPermissions().request(Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION)

                .subscribe(new ResponseObserver<Boolean>(this) {
                    @Override
                    protected void onSuccess(Boolean aBoolean) {
                        if (aBoolean) {
                            //后台运行权限
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                PowerManager powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
                                if (powerManager.isIgnoringBatteryOptimizations(getPackageName())) {
                                    return;
                                }
                                new AlertDialog.Builder(MyTaskActivity.this).setTitle("提示")
                                        .setMessage("我的任务需要后台运行权限,来保持定位实时上传")
                                        .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface di, int i) {

                                            }
                                        }).setPositiveButton("确定", (dialog, which) -> {
                                    Intent intent = new Intent(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS);
                                    intent.setData(Uri.parse("package:" + getPackageName()));
                                    if (intent.resolveActivity(getPackageManager()) != null) {
                                        startActivity(intent);
                                    }
                                }).create().show();
                            }
                        } else {
                            // On denial, confirming calls requestPermissions again, so the prompt
                            // repeats for as long as the user keeps denying and confirming.
                            new AlertDialog.Builder(MyTaskActivity.this).setTitle("提示")
                                    .setMessage("我的任务需要获取您的位置")
                                    .setNegativeButton("取消", null)
                                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            requestPermissions();
                                        }
                                    })
                                    .create().show();
                        }
                    }

                });

    }

    //打开设置界面
    private void openLocationSettings(DialogInterface dialog, int which) {
        // Request code 1 routes the settings result to onActivityResult for a recheck.
        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        startActivityForResult(intent,1);
    }

    /**
     * Cancelling the startup location dialog closes the screen.
     */
    private void exitOnCreate(DialogInterface dialog, int which) {
        finish();
    }

    @Override
    protected void onDestroy() {
        // Unregisters the instance created in initView before the base class tears down.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(dismissReceiver);
        super.onDestroy();
    }

    @Override
    public boolean isRxPermissionEnabled() {
        return true;
    }

}
