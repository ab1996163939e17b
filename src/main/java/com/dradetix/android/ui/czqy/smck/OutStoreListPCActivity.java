/*
 * Lists the disposal batches of one outbound plan, which arrives as the "data" extra, and shows
 * the plan number plus the first batch's scanned count and weight in a header. loadData pages
 * batches from TransferModel into the base list's dataList, which createAdapter renders; tapping a
 * row opens the batch's detail screen, and each row's clear button removes that whole batch from
 * the plan. The scan icon opens the scanner, and onActivityResult parses the returned text into a
 * QREntity and shows a ScanConfirmDialog whose listeners send it through submitScan. Every
 * successful submit or clear calls postRefresh so the list is fetched again. The plan entity is
 * read back from the intent on each access instead of being stored in a field.
 */
package com.dradetix.android.ui.czqy.smck;

import android.app.Activity;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.dradetix.android.R;
import com.dradetix.android.api.InstanceCache;
import com.dradetix.android.api.TransferModel;
import com.dradetix.android.app.ResponseObserver;
import com.dradetix.android.app.util.JsonUtils;
import com.dradetix.android.app.util.NumberUtils;
import com.dradetix.android.app.util.ScanHelper;
import com.dradetix.android.app.util.SpanUtils;
import com.dradetix.android.app.util.StorageRegionPicker;
import com.dradetix.android.entity.BatchListEntity;
import com.dradetix.android.entity.PlanOutListEntity;
import com.dradetix.android.entity.WasteInfoEntity;
import com.dradetix.android.entity.qr.QREntity;
import com.dradetix.android.entity.response.BaseListResponse;
import com.dradetix.android.entity.response.BaseResponse;
import com.dradetix.android.ui.widget.SpaceItemDecoration;
import com.dradetix.android.ui.widget.dialog.ScanConfirmDialog;
import com.dradetix.baseproject.base.BaseListActivity;
import com.dradetix.baseproject.util.ToastUtils;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import io.reactivex.disposables.Disposable;

import java.util.List;

/**
 * The type argument makes each row a BatchListEntity, held in the dataList that BaseListActivity
 * owns and the adapter reads.
 */
public class OutStoreListPCActivity extends BaseListActivity<BatchListEntity> {
    /**
     * These three header views are written only in initView in this class, so they keep the values
     * they had when the screen opened.
     */
    @BindView(R.id.tv_plan)
    TextView mTvPlan;
    @BindView(R.id.tv_scan_num)
    TextView mTvScanNum;
    @BindView(R.id.tv_scan_weight)
    TextView mTvScanWeight;

    /**
     * This is the only launch path that supplies the "data" extra. getPlanEntity() and
     * getPlanId() throw NullPointerException if the extra is missing.
     */
    public static void start(Activity activity, PlanOutListEntity item) {
        Intent starter = new Intent(activity, OutStoreListPCActivity.class);
        starter.putExtra("data", item);
        activity.startActivity(starter);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_out_store_listpc_czqy;
    }

    @Override
    public void loadData(boolean isRefresh) {
        // Pages through the batches of the plan whose id getPlanId() returns. Page and size
        // come from the base list.
        InstanceCache.getInstance(TransferModel.class)
                .getBatchList(this.getPage(), this.getPageSize(), getPlanId())
                .subscribe(new ResponseObserver<BaseListResponse<BatchListEntity>>(this) {
                    @Override
                    protected void onSuccess(BaseListResponse<BatchListEntity> response) {
                        // A response with no data body still counts as a success and is passed on
                        // as a null list, so the base list gets a result for this page either way.
                        if (response.getData() != null) {
                            onLoadSuccess(response.getData().getRows(), isRefresh);
                        } else {
                            onLoadSuccess((List<BatchListEntity>) null, isRefresh);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // ResponseObserver's own error handling runs first, then onLoadError tells
                        // the base list that this page failed.
                        super.onError(e);
                        onLoadError(e, isRefresh);
                    }
                });
    }

    @Override
    protected void initView() {
        super.initView();
        // getPlanEntity deserializes the extra again on each call, and a null disposeNo is printed
        // as "null".
        mTvPlan.setText("处置单编号：" + getPlanEntity().disposeNo);
        // Only the first batch's figures are shown. A null or empty batchList leaves both labels
        // with their layout text.
        if (getPlanEntity().batchList != null && getPlanEntity().batchList.size() > 0) {
            mTvScanNum.setText("扫码出库数量：" + getPlanEntity().batchList.get(0).outNum + "个");
            mTvScanWeight.setText("扫码出库重量：" + getPlanEntity().batchList.get(0).getOutWeight() + "吨");
        }
    }

    @Override
    public String getTitleText() {
        return "出库列表";
    }

    @Override
    public int getRightIconRes() {
        return R.mipmap.ic_scan;
    }

    @Override
    public void onRightClick() {
        ScanHelper.startScanFromActivity(this,"扫码出库");
    }

    @Override
    protected RecyclerView.ItemDecoration createItemDecoration() {
        return new SpaceItemDecoration(this);
    }

    @Override
    protected RecyclerView.Adapter createAdapter() {
        int black = getResources().getColor(R.color.black);
        int green = getResources().getColor(R.color.colorPrimary);
        int red = getResources().getColor(R.color.text_color_red);
        // The adapter reads the same dataList the base list fills, so each load shows up here
        // without a separate copy.
        CommonAdapter<BatchListEntity> recyclerAdapter = new CommonAdapter<BatchListEntity>(this, R.layout.item_out_store_listpc_czqy_list, dataList) {
            @Override
            protected void convert(ViewHolder holder, BatchListEntity data, int position) {
                holder.setText(R.id.tv_transfer_id, "批次编号：" + data.batchNo);
                holder.setText(R.id.tv_waste_name, "危废名称：" + data.hazardousWasteName);
                holder.setText(R.id.tv_waste_code, "危废代码：" + data.hazardousWasteCode);
                holder.setText(R.id.tv_scan_weight, "已扫重量：" + data.getOutWeight() + "吨");
                holder.setText(R.id.tv_scan_num, "已扫个数：" + data.outNum + "个");
                // weight and outWeight are numeric strings, so "2.5" and "1.2" give about 1.3
                // unscanned tons. A null or non-numeric value throws, and then this label and
                // tv_weight show only their prefixes for this row.
                holder.setText(R.id.tv_no_scan_weight, "未扫重量：");
                holder.setText(R.id.tv_weight, "批次重量：");
                try {
                    holder.setText(R.id.tv_no_scan_weight, "未扫重量：" +
                            NumberUtils.formatNumber(Double.parseDouble(data.weight) - Double.parseDouble(data.outWeight), 5, false) + "吨");
                    SpanUtils.setTextWithColoredSuffix(holder.getView(R.id.tv_weight), "批次重量：" + NumberUtils.formatCoordinate(data.getWeight()) + "吨", red);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The listener is set again on every bind, so a recycled row always clears the
                // batch it currently shows.
                holder.getView(R.id.tv_clear).setOnClickListener(view -> onClearClick(data, view));
            }

            private void onClearClick(BatchListEntity data, View view) {
                clearBatch(data.batchNo);
            }
        };
        recyclerAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View itemView, RecyclerView.ViewHolder holder, int position) {
                // planId is written onto the shared entity before it is passed, because the detail
                // screen reads getBatch().planId for deleteWastes and for its scan dialog. The row
                // in dataList keeps this value afterwards.
                dataList.get(position).planId = getPlanId();
                OutStoreListPCDetailsActivity.start(OutStoreListPCActivity.this, dataList.get(position));
            }

            @Override
            public boolean onItemLongClick(View itemView, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
        return recyclerAdapter;
    }

    public String getPlanId() {
        // Every server call that needs the plan goes through this id.
        return getPlanEntity().id;
    }

    public PlanOutListEntity getPlanEntity() {
        // The cast relies on start having put a PlanOutListEntity under "data".
        return (PlanOutListEntity) getIntent().getSerializableExtra("data");
    }

    /**
     * The confirm button closes the dialog first and then submits once, with no rescan afterwards.
     */
    private void handleScan(ScanConfirmDialog scanConfirmDialog, String id, QREntity qr) {
        scanConfirmDialog.dismiss();
        submitScan(id, qr,false);
    }

    /**
     * The dialog is not dismissed here. After a successful submit, submitScan opens the scanner
     * again for the next code.
     */
    private void handleScanKeepOn(ScanConfirmDialog scanConfirmDialog, String id, QREntity qr, WasteInfoEntity info, StorageRegionPicker regionPicker) {
        submitScan(id, qr, true);
    }

    private void submitScan(String id, QREntity entity, boolean withKeepOn) {
        // id is the value the dialog hands back, and that dialog was built with getPlanId(). The
        // loading view appears on subscribe and doFinally hides it after success, error or
        // disposal alike.
        InstanceCache.getInstance(TransferModel.class).addBatchInfo(id, entity.sn)
                .doOnSubscribe(this::showSubmitLoading)
                .doFinally(this::hideLoading)
                .subscribe(new ResponseObserver<BaseResponse>(this) {
                    @Override
                    protected void onSuccess(BaseResponse response) {
                        ToastUtils.showToast(response.getMsg());
                        postRefresh();
                        // Scanning restarts only after the server accepts the code, so a failed
                        // submit ends the keep-on run.
                        if (withKeepOn) {
                            ScanHelper.startScanFromActivity(OutStoreListPCActivity.this,"扫码出库");
                        }
                    }
                });
    }

    private void clearBatch(String item) {
        // The whole batch, named by its batchNo, is removed from this plan. Nothing is confirmed
        // with the user before the request goes out.
        InstanceCache.getInstance(TransferModel.class).deleteOutHazardousWasteByBatchNo(getPlanId(), item)
                .doOnSubscribe(this::showClearLoading)
                .doFinally(this::hideLoading)
                .subscribe(new ResponseObserver<BaseResponse>(this) {
                    @Override
                    protected void onSuccess(BaseResponse response) {
                        postRefresh();
                    }
                });
    }

    /**
     * The Disposable parameter and the throws clause are there only so this matches
     * doOnSubscribe's Consumer<Disposable>.
     */
    private void showSubmitLoading(Disposable disposable) throws Exception {
        showLoading();
    }

    private void showClearLoading(Disposable disposable) throws Exception {
        showLoading();
    }

    /**
     * Holds the most recent parsed code. It is written and read only within onActivityResult.
     */
    private QREntity qrEntity;
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The request code is not checked, so any OK result carrying data is treated as a scan. A
        // cancelled scan does nothing.
        if (data != null && resultCode == RESULT_OK) {
            String qrStr = data.getStringExtra("codedContent");
            try {
                // If parsing throws, a toast is shown and no dialog opens. A null result also
                // opens no dialog.
                qrEntity = JsonUtils.fromJson(qrStr, QREntity.class);
            } catch (Exception e) {
                ToastUtils.showToast("二维码信息解析异常");
                return;
            }
            if (qrEntity != null) {
                // The dialog gets the plan id and the parsed code, and its two listeners route the
                // plain confirm and the keep-scanning confirm.
                ScanConfirmDialog scanConfirmDialog = new ScanConfirmDialog(this, 0, getPlanId(), qrEntity);
                scanConfirmDialog.setConfirmListener(this::handleScan);
                scanConfirmDialog.setScanKeepOnListener(this::handleScanKeepOn);
                scanConfirmDialog.show();
            }
        }
    }
}
