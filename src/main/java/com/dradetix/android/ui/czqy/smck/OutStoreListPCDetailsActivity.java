/*
 * Shows the waste items of one batch, fetched by the batch number from the "data" extra, under a
 * header copied from that batch entity. Each row carries a checked flag that is toggled by tapping
 * the row or by the select-all control. The clear button sends the ids of the checked rows, and a
 * row's delete button sends only its own id; both go through clearBatchItems to deleteWastes along
 * with the batch's planId and batchNo. Scanning works as on the batch list, except that the dialog
 * gets the planId the list screen put on the batch before opening this one. After each successful
 * change postRefresh reloads the rows, and loadData checks them again while select-all is on.
 */
package com.dradetix.android.ui.czqy.smck;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.support.annotation.NonNull;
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
import com.dradetix.android.entity.ProductWasteEntity2;
import com.dradetix.android.entity.WasteInfoEntity;
import com.dradetix.android.entity.qr.QREntity;
import com.dradetix.android.entity.response.BaseListResponse;
import com.dradetix.android.entity.response.BaseResponse;
import com.dradetix.android.ui.widget.dialog.ScanConfirmDialog;
import com.dradetix.baseproject.base.BaseListActivity;
import com.dradetix.baseproject.util.ToastUtils;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Each row is a ProductWasteEntity2, and its public checked field is the only selection state a
 * row has.
 */
public class OutStoreListPCDetailsActivity extends BaseListActivity<ProductWasteEntity2> {

    /**
     * The view's selected state serves as the select-all flag, which is read in loadData,
     * toggleSelectAll and the row click handler.
     */
    @BindView(R.id.tv_select_all)
    TextView mTvSelectAll;

    /**
     * Header ids that are missing or are not TextViews are skipped, so the layout may leave any of
     * them out. instanceof is false for null, so the null check adds nothing to the result.
     */
    private void setTextIfPresent(int resId, String text) {
        if (findViewById(resId) != null && findViewById(resId) instanceof TextView)
            ((TextView)findViewById(resId)).setText(text);
    }

    /**
     * The caller must set planId on the item first, since neither deleteWastes nor the scan dialog
     * here has another source for it.
     */
    public static void start(Activity activity, BatchListEntity item) {
        Intent starter = new Intent(activity, OutStoreListPCDetailsActivity.class);
        starter.putExtra("data", item);
        activity.startActivity(starter);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_out_store_listpc_details_czqy;
    }

    @Override
    public void loadData(boolean isRefresh) {
        // getProductWastes takes only the batch number and no page or size, so each load asks for
        // the batch's whole item list.
        InstanceCache.getInstance(TransferModel.class).
                getProductWastes(getBatch().batchNo)
                .subscribe(new ResponseObserver<BaseListResponse<ProductWasteEntity2>>(this) {
                    @Override
                    protected void onSuccess(BaseListResponse<ProductWasteEntity2> response) {
                        if (response.getData() != null) {
                            // keep loaded rows checked while "select all" is on
                            if (mTvSelectAll.isSelected()) {
                                for (ProductWasteEntity2 item : response.getData().getRows()) {
                                    item.checked = true;
                                }
                            }
                            onLoadSuccess(response.getData().getRows(), isRefresh);
                        } else {
                            onLoadSuccess((List<ProductWasteEntity2>) null, isRefresh);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        onLoadError(e, isRefresh);
                    }
                });
    }

    @Override
    protected void initView() {
        super.initView();
        int red = getResources().getColor(R.color.text_color_red);
        // getBatch deserializes the extra again, so one copy is read and reused for the whole
        // header.
        BatchListEntity info = getBatch();
        setTextIfPresent(R.id.tv_transfer_id, "批次编号：" + info.batchNo);
        setTextIfPresent(R.id.tv_waste_name, "危废名称：" + info.hazardousWasteName);
        setTextIfPresent(R.id.tv_waste_code, "危废代码：" + info.hazardousWasteCode);
        setTextIfPresent(R.id.tv_scan_weight, "已扫重量：" + info.getOutWeight() + "吨");
        setTextIfPresent(R.id.tv_scan_num, "已扫个数：" + info.outNum + "个");
        // Unscanned weight is weight minus outWeight, for example "3" and "1.25" give 1.75,
        // formatted by formatCoordinate. A null or non-numeric value throws, and then the label
        // keeps its layout text.
        try {
            setTextIfPresent(R.id.tv_no_scan_weight, "未扫重量：" +
                    NumberUtils.formatCoordinate(String.valueOf(Double.parseDouble(info.weight) - Double.parseDouble(info.outWeight))) + "吨");
        } catch (Exception e) {
            e.printStackTrace();
        }
        SpanUtils.setTextWithColoredSuffix(findViewById(R.id.tv_weight), "批次重量：" + info.getWeight() + "吨", red);
        // tv_select_all runs toggleSelectAll, which toggles all rows. tv_clear runs
        // clearCheckedItems, which deletes the checked rows.
        mTvSelectAll.setOnClickListener(this::toggleSelectAll);
        findViewById(R.id.tv_clear).setOnClickListener(this::clearCheckedItems);
    }

    @Override
    public String getTitleText() {
        return "出库详情";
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
        // Rows get 12dp on each side and 8dp above, dp2px converts these to pixels for this
        // screen.
        int hSpace = ToastUtils.dp2px(this, 12);
        int vSpace = ToastUtils.dp2px(this, 8);
        return new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                outRect.right = outRect.left = hSpace;
                // The first adapter position gets no top gap so the list starts flush. A view
                // whose position is NO_POSITION, such as one being removed, gets the normal gap.
                outRect.top = parent.getChildAdapterPosition(view) == 0 ? 0 : vSpace;
            }
        };
    }

    @Override
    protected RecyclerView.Adapter createAdapter() {
        int black = getResources().getColor(R.color.black);
        int green = getResources().getColor(R.color.colorPrimary);
        int red = getResources().getColor(R.color.text_color_red);
        // The adapter binds to the base list's dataList, the same list that loadData,
        // toggleSelectAll and clearCheckedItems go through.
        CommonAdapter<ProductWasteEntity2> commonAdapter = new CommonAdapter<ProductWasteEntity2>(this, R.layout.item_out_store_listpc_details_czqy_list, dataList) {

            @Override
            protected void convert(ViewHolder holder, ProductWasteEntity2 item, int position) {
                // 危废编号
                try {
                    // Each chained getter in these blocks can hit a null link. The try keeps one
                    // missing field from stopping the rest of the row, and that label shows
                    // without a value.
                    SpanUtils.setTextWithColoredSuffix(holder.getView(R.id.tv_num), "危废编号：" + item.hazardousWasteGenerate.getId(), black);
                } catch (Exception e) {
                    e.printStackTrace();
                    holder.setText(R.id.tv_num, "危废编号：");
                }
                // 危废名称
                if (item.hazardousWasteGenerate != null) {
                    SpanUtils.setTextWithColoredSuffix(holder.getView(R.id.tv_name), "危废名称：" + item.hazardousWasteGenerate.getHazardousWasteName(), black);
                } else {
                    holder.setText(R.id.tv_name, "危废名称：");
                }
                // 危废类别
                if (item.getHazardousWasteCategory() != null) {
                    SpanUtils.setTextWithColoredSuffix(holder.getView(R.id.tv_type), "危废类别：" + item.getHazardousWasteCategory().getId(), green);
                } else {
                    holder.setText(R.id.tv_type, "危废类别：");
                }
                // 危废代码
                try {
                    SpanUtils.setTextWithColoredSuffix(holder.getView(R.id.tv_code), "危废代码：" + item.hazardousWasteGenerate.getHazardousWasteInfo().getHazardousWasteCodeId(), green);
                } catch (Exception e) {
                    e.printStackTrace();
                    holder.setText(R.id.tv_code, "危废代码：");
                }
                // 危废重量
                if (item.hazardousWasteGenerate != null) {
                    SpanUtils.setTextWithColoredSuffix(holder.getView(R.id.tv_weight), "危废重量：" + item.hazardousWasteGenerate.getWeight() + "KG", red);
                } else {
                    holder.setText(R.id.tv_weight, "危废重量：");
                }
                // 入库人员
                holder.setText(R.id.tv_create_user, "入库人员：" + item.getInUser());
                // 时间
                holder.setText(R.id.tv_time, "时间：" + item.inTime);
                // 危废仓库
                try {
                    // A missing storage or region leaves just the label. A null name prints as
                    // "null" through %s.
                    String storage = item.storage.getName();
                    String region = item.storageRegion.getName();
                    SpanUtils.setTextWithColoredSuffix(holder.getView(R.id.tv_repository), String.format(Locale.getDefault(), "危废仓库：%s - %s", storage, region), black);
                } catch (Exception e) {
                    e.printStackTrace();
                    holder.setText(R.id.tv_repository, "危废仓库：");
                }
                // Check state lives on the entity, so it survives view recycling and is what
                // clearCheckedItems reads.
                holder.getView(R.id.iv_cb).setSelected(item.checked);
                holder.getView(R.id.tv_delete).setOnClickListener(view -> onDeleteClick(item, view));
            }

            // Deletes only this row's item, whatever its checked state, and then relies on the
            // refresh in clearBatchItems to update the list.
            private void onDeleteClick(ProductWasteEntity2 item, View view) {
                List<String> ids = new ArrayList<>();
                // The server identifies an item by the id of its hazardousWasteGenerate, not by
                // any id on the row entity itself.
                ids.add(item.hazardousWasteGenerate.getId());
                clearBatchItems(ids);
            }
        };
        commonAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View itemView, RecyclerView.ViewHolder holder, int position) {
                // Flips only the tapped row, then calls the base list's updateLoadState.
                dataList.get(position).checked = !dataList.get(position).checked;
                updateLoadState();
                // Select-all is on only when every loaded row is checked. With three rows and two
                // checked it turns off, and checking the third turns it on.
                boolean allChecked = true;
                for (ProductWasteEntity2 entity : dataList) {
                    if (!entity.checked) {
                        allChecked = false;
                        break;
                    }
                }
                mTvSelectAll.setSelected(allChecked);
            }

            @Override
            public boolean onItemLongClick(View itemView, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
        return commonAdapter;
    }

    private BatchListEntity getBatch() {
        // The cast relies on start having put a BatchListEntity under "data".
        return (BatchListEntity) getIntent().getSerializableExtra("data");
    }

    /**
     * The confirm button closes the dialog and submits the code once.
     */
    private void handleScan(ScanConfirmDialog scanConfirmDialog, String id, QREntity qr) {
        scanConfirmDialog.dismiss();
        submitScan(id, qr,false);
    }

    /**
     * The dialog stays open here, and the scanner reopens only after a successful submit.
     */
    private void handleScanKeepOn(ScanConfirmDialog scanConfirmDialog, String id, QREntity qr, WasteInfoEntity info, StorageRegionPicker regionPicker) {
        submitScan(id, qr, true);
    }

    private void submitScan(String id, QREntity entity, boolean withKeepOn) {
        // id comes back from the dialog, which was built with the batch's planId. The loading view
        // is shown on subscribe and hidden in doFinally.
        InstanceCache.getInstance(TransferModel.class).addBatchInfo(id, entity.sn)
                .doOnSubscribe(this::showSubmitLoading)
                .doFinally(this::hideLoading)
                .subscribe(new ResponseObserver<BaseResponse>(this) {
                    @Override
                    protected void onSuccess(BaseResponse response) {
                        ToastUtils.showToast(response.getMsg());
                        postRefresh();
                        if (withKeepOn) {
                            ScanHelper.startScanFromActivity(OutStoreListPCDetailsActivity.this,"扫码出库");
                        }
                    }
                });
    }

    /**
     * Collects the ids of the checked rows in list order. When none are checked a toast is shown
     * and no request is sent.
     */
    private void clearCheckedItems(View view) {
        List<String> ids = new ArrayList<>();
        for (ProductWasteEntity2 entity : dataList) {
            if (entity.checked) ids.add(entity.hazardousWasteGenerate.getId());
        }
        if (ids.size() == 0) {
            ToastUtils.showToast("请先选择危废！");
            return;
        }
        clearBatchItems(ids);
    }

    private void clearBatchItems(List<String> ids) {
        // planId and batchNo both come from the intent's batch, so planId is only as good as what
        // the list screen set before start.
        InstanceCache.getInstance(TransferModel.class).deleteWastes(getBatch().planId, getBatch().batchNo, ids)
                .doOnSubscribe(this::showClearLoading)
                .doFinally(this::hideLoading)
                .subscribe(new ResponseObserver<BaseResponse>(this) {
                    @Override
                    protected void onSuccess(BaseResponse response) {
                        // The server's message is shown, and the refresh then reloads the
                        // remaining items.
                        ToastUtils.showToast(response.getMsg());
                        postRefresh();
                    }
                });
    }

    /**
     * Flips the flag, then copies it onto every row loaded so far. Rows that arrive later are
     * checked in loadData instead.
     */
    private void toggleSelectAll(View view) {
        mTvSelectAll.setSelected(!mTvSelectAll.isSelected());
        for (ProductWasteEntity2 entity : dataList) {
            entity.checked = mTvSelectAll.isSelected();
        }
        updateLoadState();
    }

    /**
     * The Disposable parameter and throws clause match doOnSubscribe's Consumer<Disposable>.
     */
    private void showSubmitLoading(Disposable disposable) throws Exception {
        showLoading();
    }

    private void showClearLoading(Disposable disposable) throws Exception {
        showLoading();
    }

    /**
     * Holds the most recent parsed code and is read only inside onActivityResult.
     */
    private QREntity qrEntity;
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any request code is accepted, and only an OK result that carries data is handled.
        if (data != null && resultCode == RESULT_OK) {
            String qrStr = data.getStringExtra("codedContent");
            try {
                // A parse failure shows a toast and returns before any dialog is built.
                qrEntity = JsonUtils.fromJson(qrStr, QREntity.class);
            } catch (Exception e) {
                ToastUtils.showToast("二维码信息解析异常");
                return;
            }
            if (qrEntity != null) {
                // The dialog receives the batch's planId, which ties the scanned code to the same
                // plan the list screen showed.
                ScanConfirmDialog scanConfirmDialog = new ScanConfirmDialog(this, 0, getBatch().planId, qrEntity);
                scanConfirmDialog.setConfirmListener(this::handleScan);
                scanConfirmDialog.setScanKeepOnListener(this::handleScanKeepOn);
                scanConfirmDialog.show();
            }
        }
    }
}
