/*
 * Shows a paged, filterable list of disposal plans for outbound stock. The user can approve a
 * plan, scan QR codes against it, or tap a row to open a detail screen. loadData builds a request
 * from the slide-in query panel's dispose number and date range, then passes the result to the
 * base list's success or error path. Scanning is a round trip: a row's scan button stores the plan
 * id in selectedId and launches the scanner, onActivityResult parses the returned JSON into a
 * QREntity and shows a confirm dialog, and the dialog's callbacks call scanOut, which posts the
 * code and refreshes the list.
 */
package com.dradetix.android.ui.czqy.smck;

import android.app.Activity;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.dradetix.android.R;
import com.dradetix.android.api.InstanceCache;
import com.dradetix.android.api.TransferModel;
import com.dradetix.android.app.ResponseObserver;
import com.dradetix.android.app.util.AnimationHelper;
import com.dradetix.android.app.util.DatePickerUtils;
import com.dradetix.android.app.util.JsonUtils;
import com.dradetix.android.app.util.ScanHelper;
import com.dradetix.android.app.util.SpanUtils;
import com.dradetix.android.app.util.StorageRegionPicker;
import com.dradetix.android.entity.PlanOutListEntity;
import com.dradetix.android.entity.WasteInfoEntity;
import com.dradetix.android.entity.qr.QREntity;
import com.dradetix.android.entity.request.PlanOutListRequest;
import com.dradetix.android.entity.response.BaseListResponse;
import com.dradetix.android.entity.response.BaseResponse;
import com.dradetix.android.ui.widget.SpaceItemDecoration;
import com.dradetix.android.ui.widget.dialog.ScanConfirmDialog;
import com.dradetix.android.ui.ysqy.TimeUtils;
import com.dradetix.baseproject.base.BaseListActivity;
import com.dradetix.baseproject.util.ToastUtils;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;

import io.reactivex.disposables.Disposable;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class OutStoreCZQYActivity extends BaseListActivity<PlanOutListEntity> {
    @BindView(R.id.ll_query)
    LinearLayout mLlQuery;
    @BindView(R.id.v_shadow)
    View mVShadow;
    @BindView(R.id.et_dispose_no)
    EditText mEtDisposeNo;
    @BindView(R.id.tv_query_start_date)
    TextView mTvQueryStartDate;
    @BindView(R.id.tv_query_end_date)
    TextView mTvQueryEndDate;

    /**
     * 扫码中间数据
     */
    private String selectedId;
    /**
     * Holds the last QR parsed in onActivityResult. It is replaced on each successful parse and
     * left as it was when parsing throws.
     */
    private QREntity scannedQr;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_out_store_czqy;
    }

    /**
     * 选择查询日期
     */
    protected void pickDate(TextView dateView) {
        // Defaults to the current time. If the view already holds a parseable date, the picker
        // opens on that date instead, so reopening keeps the previous choice.
        Calendar calendar = Calendar.getInstance();
        Date date = TimeUtils.parseDateTime(dateView.getText().toString()
                .trim());
        if (date != null) {
            calendar.setTime(date);
        }
        DatePickerUtils.showDatePicker(this, new
                        OnTimeSelectListener() {
                            @Override
                            public void onTimeSelect(Date date, View v) {
                                dateView.setText(TimeUtils.formatDateTime(date));
                                // The tag mirrors the text, but loadData reads only the text, so
                                // clearing the text, as reset does, is what removes the filter.
                                dateView.setTag(TimeUtils.formatDateTime(date));
                            }
                        }, calendar,
                (ViewGroup) findViewById(android.R.id.content));
    }


    @Override
    public void loadData(boolean isRefresh) {
        String disposeNo = mEtDisposeNo.getText().toString();
        String startTime = mTvQueryStartDate.getText().toString();
        String endTime = mTvQueryEndDate.getText().toString();
        PlanOutListRequest request = new PlanOutListRequest();
        // Blank inputs become null rather than an empty string, so a filter the user left empty is
        // sent as absent.
        request.disposeNo = TextUtils.isEmpty(disposeNo) ? null : disposeNo;
        request.startTime = TextUtils.isEmpty(startTime) ? null : startTime;
        request.endTime = TextUtils.isEmpty(endTime) ? null : endTime;

        // Page and page size come from the base list, so this one call serves both refresh and
        // load-more. isRefresh is passed unchanged to the base callbacks.
        InstanceCache.getInstance(TransferModel.class)
                .getPlanOutList(getPage(), getPageSize(), request)
                .subscribe(new ResponseObserver<BaseListResponse<PlanOutListEntity>>
                        (this) {
                    @Override
                    protected void onSuccess(BaseListResponse<PlanOutListEntity>
                                                     response) {
                        if (response.getData() != null) {
                            onLoadSuccess(response.getData().getRows(), isRefresh);
                        } else {
                            // A response without a data body is still reported as a success, with
                            // a null list. The cast gives the null argument the list type.
                            onLoadSuccess((List<PlanOutListEntity>) null,
                                    isRefresh);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // super.onError runs first, then onLoadError reports the failure to the
                        // base list with the same isRefresh flag.
                        super.onError(e);
                        onLoadError(e, isRefresh);
                    }
                });
    }

    @Override
    public String getTitleText() {
        return "配伍出库";
    }

    @Override
    public int getRightIconRes() {
        return R.mipmap.ic_filter;
    }

    @Override
    public void onRightClick() {
        // The panel's visibility is the toggle state: a visible panel slides out, and any other
        // visibility makes it slide in.
        if (mLlQuery.getVisibility() == View.VISIBLE) {
            hideQueryPanel();
        } else {
            showQueryPanel();
        }
    }

    private void showQueryPanel() {
        // Uses the same 130dp distance as hideQueryPanel, so the slide-in and slide-out travel
        // match.
        int height = ToastUtils.dpToPx(this, 130.0F);
        AnimationHelper.slideIn(mLlQuery, mVShadow, height);
    }

    @Override
    protected RecyclerView.ItemDecoration createItemDecoration() {
        return new SpaceItemDecoration(this);
    }

    @Override
    protected RecyclerView.Adapter createAdapter() {
        getResources().getColor(R.color.black);
        // colorRed marks the outbound weight; colorPrimary is used for the task weight and the
        // scan count.
        int colorPrimary = getResources().getColor(R.color.colorPrimary);
        int colorRed = getResources().getColor(R.color.text_color_red);    // 红色

        com.zhy.adapter.recyclerview.CommonAdapter<PlanOutListEntity> adapter = new com.zhy.adapter.recyclerview.CommonAdapter<PlanOutListEntity>(this, R.layout
                .item_out_store_czqy_list, dataList) {

            @Override
            protected void convert(com.zhy.adapter.recyclerview.base.ViewHolder holder, PlanOutListEntity entity, int position) {
                holder.setText(R.id.tv_transfer_id, "处置单号：" + entity.disposeNo);

                // Only the first batch entry feeds the three figures, and a null or empty batch
                // list shows zeros instead. For example, a first batch with outWeight 1.5 gives
                // the text 出库重量：1.5吨, passed to SpanUtils with colorRed.
                if (entity.batchList != null && entity.batchList.size() > 0) {
                    SpanUtils.setTextWithColoredSuffix(holder.getView(R.id.tv_out_weight), "出库重量：" + entity.batchList.get(0).outWeight + "吨", colorRed);
                    SpanUtils.setTextWithColoredSuffix(holder.getView(R.id.tv_task_weight), "任务重量：" + entity.batchList.get(0).getSurplusWeight() + "吨", colorPrimary);
                    SpanUtils.setTextWithColoredSuffix(holder.getView(R.id.tv_scan_num), "扫码数量：" + entity.batchList.get(0).outNum, colorPrimary);
                } else {
                    SpanUtils.setTextWithColoredSuffix(holder.getView(R.id.tv_out_weight), "出库重量：0吨", colorRed);
                    SpanUtils.setTextWithColoredSuffix(holder.getView(R.id.tv_task_weight), "任务重量：0吨", colorPrimary);
                    SpanUtils.setTextWithColoredSuffix(holder.getView(R.id.tv_scan_num), "扫码数量：0", colorPrimary);
                }

                holder.setText(R.id.tv_plan_time, "计划时间：" + entity.planDisposeTime);

                if (entity.createUser != null) {
                    holder.setText(R.id.tv_submitter, "提交人：" + entity.createUser.realname);
                }
                holder.setText(R.id.tv_submission_time, "提交时间：" + entity.createTime);
                // Listeners are set on every bind, replacing those of the previous entity when the
                // holder is recycled.
                holder.getView(R.id.tv_pass).setOnClickListener(view -> onPassClick(entity, view));
                holder.getView(R.id.tv_scan).setOnClickListener(view -> onScanClick(position, view));
            }

            private void onPassClick(PlanOutListEntity entity, View view) {
                passPlan(entity.id);
            }

            private void onScanClick(int position, View view) {
                // The id is read from dataList at the bound position. It must be stored before the
                // scanner starts, because onActivityResult hands selectedId to the confirm dialog.
                selectedId = dataList.get(position).id;
                ScanHelper.startScanFromActivity(OutStoreCZQYActivity.this, "扫码出库");
            }
        };

        // A tap on a row outside its two buttons opens OutStoreListPCActivity for that entry. The
        // long-click handler returns false, so the long press is not consumed.
        adapter.setOnItemClickListener(new com.zhy.adapter.recyclerview.MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder viewHolder, int i) {
                OutStoreListPCActivity.start(OutStoreCZQYActivity.this, dataList.get(i));
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder viewHolder, int i) {
                return false;
            }
        });
        return adapter;
    }

    /**
     * 处置单通过
     */
    private void passPlan(String id) {
        // Loading is shown when the request is subscribed and hidden in doFinally, which runs on
        // success, error or disposal alike. On success the server message is toasted and the list
        // refreshed so the plan's new state appears.
        InstanceCache.getInstance(TransferModel.class).outPass(id)
                .doOnSubscribe((Disposable disposable) -> onPassSubscribeShowLoading(disposable))
                .doFinally(this::onPassFinallyHideLoading)
                .subscribe(new ResponseObserver<BaseResponse>(this) {
                    @Override
                    protected void onSuccess(BaseResponse response) {
                        String msg = response.getMsg();
                        ToastUtils.show(msg);
                        postRefresh();
                    }
                });
    }

    /**
     * 处理单扫码出库
     */
    private void scanOut(String id, QREntity qrEntity, boolean scanKeepOn) {
        // Only the QR's sn is sent, together with the plan id handed back by the dialog.
        InstanceCache.getInstance(TransferModel.class).addBatchInfo(id, qrEntity.sn)
                .doOnSubscribe((Disposable disposable) -> onScanSubscribeShowLoading(disposable))
                .doFinally(this::hideLoading)
                .subscribe(new ResponseObserver<BaseResponse>(this) {
                    @Override
                    protected void onSuccess(BaseResponse response) {
                        String msg = response.getMsg();
                        ToastUtils.show(msg);
                        postRefresh();
                        // With scanKeepOn the scanner reopens only after a successful submission,
                        // so continuous scanning stops at the first failed request.
                        if (scanKeepOn) {
                            ScanHelper.startScanFromActivity(OutStoreCZQYActivity.this, "扫码出库");
                        }
                    }
                });
    }

    /**
     * These wrappers have the shapes of the RxJava Action and Consumer types, so doFinally and
     * doOnSubscribe can take them by reference.
     */
    private void onPassFinallyHideLoading() throws Exception {
        hideLoading();
    }

    private void onPassSubscribeShowLoading(Disposable disposable) throws Exception {
        showLoading();
    }

    private void onScanSubscribeShowLoading(Disposable disposable) throws Exception {
        showLoading();
    }

    @OnClick({R.id.v_shadow, R.id.ll_query, R.id.tv_query_start_date, R.id.tv_query_end_date, R.id.tv_reset_query, R.id.tv_confirm})
    public void onClick(View v) {
        // ll_query is bound to this handler but has no case, so taps on the panel itself reach
        // default and do nothing.
        switch (v.getId()) {
            case R.id.v_shadow:
                hideQueryPanel();
                break;
            case R.id.tv_query_start_date:
                pickDate(mTvQueryStartDate);
                break;
            case R.id.tv_query_end_date:
                pickDate(mTvQueryEndDate);
                break;
            case R.id.tv_reset_query:
                // Clearing the three inputs makes the next loadData send every filter as null, and
                // postRefresh then reloads the unfiltered list.
                mEtDisposeNo.setText("");
                mTvQueryStartDate.setText("");
                mTvQueryEndDate.setText("");
                hideQueryPanel();
                postRefresh();
                break;
            case R.id.tv_confirm:
                // Confirm keeps the entered filters; loadData reads them when the refresh runs.
                hideQueryPanel();
                postRefresh();
                break;
            default:
        }
    }

    protected void hideQueryPanel() {
        // Converts 130dp to pixels for the screen density, for example 260 px at density 2.0, the
        // same distance showQueryPanel uses.
        int height = ToastUtils.dpToPx(this, 130.0F);
        AnimationHelper.slideOut(mLlQuery, mVShadow, height);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The request code is not checked; any RESULT_OK with data is handled, and the scanned
        // text is read from the codedContent extra.
        if (data != null && resultCode == Activity.RESULT_OK) {
            String content = data.getStringExtra("codedContent");
            // Malformed JSON is reported with a toast and ends handling, so no dialog opens.
            try {
                scannedQr = JsonUtils.fromJson(content, QREntity.class);
            } catch (Exception e) {
                ToastUtils.show("二维码信息解析异常");
                return;
            }
            if (scannedQr != null) {
                // The dialog receives the plan id stored by onScanClick along with the parsed QR.
                // Its two callbacks decide whether scanning continues.
                ScanConfirmDialog dialog = new ScanConfirmDialog(this, 0, selectedId, scannedQr);
                dialog.setConfirmListener((confirmDialog, planId, qrEntity) -> {
                    onScanDialogConfirm(confirmDialog, planId, qrEntity);
                });
                dialog.setScanKeepOnListener((confirmDialog, planId, qrEntity, wasteInfo, regionPicker) -> {
                    onScanDialogConfirmWithWaste(confirmDialog, planId, qrEntity, wasteInfo, regionPicker);
                });
                dialog.show();
            }
        }
    }

    private void onScanDialogConfirm(ScanConfirmDialog dialog, String planId, QREntity qrEntity) {
        // The plain confirm closes the dialog and submits once, without reopening the scanner.
        dialog.dismiss();
        scanOut(planId, qrEntity, false);
    }


    private void onScanDialogConfirmWithWaste(ScanConfirmDialog dialog, String planId, QREntity qrEntity, WasteInfoEntity wasteInfo, StorageRegionPicker storageRegionPicker) {
        // The keep-on path submits with scanKeepOn true, so a successful submission launches the
        // scanner again.
        scanOut(planId, qrEntity, true);
    }
}
