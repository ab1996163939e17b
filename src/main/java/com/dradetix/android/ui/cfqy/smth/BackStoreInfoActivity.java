/*
 * Lists transfer tickets of type 1 page by page for scan-based returns. Each row shows waste name
 * and code, weight and count progress, and two actions: the scan button stores the row's id in
 * selectedId and opens the scanner, while the return button calls returnHazardousWasteRepertory
 * for the whole ticket. The scanner result comes back through onActivityResult, is parsed into a
 * QREntity and shown in a ScanConfirmDialog. Both confirm buttons lead to confirmBackStore, which
 * submits the scan with the chosen storage and region and, for the keep-on button, reopens the
 * scanner. Tapping a row opens BackStoreListActivity for that ticket.
 */
package com.dradetix.android.ui.cfqy.smth;

import android.content.Intent;
import android.graphics.Rect;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.dradetix.android.R;
import com.dradetix.android.api.InstanceCache;
import com.dradetix.android.api.TransferModel;
import com.dradetix.android.api.WasteRepository;
import com.dradetix.android.app.ResponseObserver;
import com.dradetix.android.app.util.JsonUtils;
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
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import io.reactivex.disposables.Disposable;

import java.util.Locale;

/**
 * 扫码退回
 */
public class BackStoreInfoActivity extends BaseListActivity<TransferTicketDetails> {

    /**
     * Ticket id of the row last tapped; written by the scan button and by row taps, and read in
     * onActivityResult to bind the scanned code to a ticket.
     */
    private String selectedId = null;

    @Override
    public void loadData(boolean isPagination) {
        // A response without data is reported as a load error with no throwable, so the list
        // leaves its loading state either way.
        InstanceCache.getInstance(TransferModel.class)
                .getTransferTicketsByType(1, page, getPageSize())
                .subscribe(new ResponseObserver<BaseListResponse<TransferTicketDetails>>(this) {
                    @Override
                    protected void onSuccess(BaseListResponse<TransferTicketDetails> response) {
                        if (response.getData() != null) {
                            onLoadSuccess(response.getData().getRows(), isPagination);
                        } else onLoadError(null, isPagination);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The observer's own error handling runs first, then onLoadError ends the
                        // list's loading for this page.
                        super.onError(e);
                        onLoadError(e, isPagination);
                    }
                });
    }

    @Override
    public String getTitleText() {
        return "扫码退回";
    }

    @Override
    protected RecyclerView.ItemDecoration createItemDecoration() {
        // Each item gets 12dp on both sides and 6dp on top only, so consecutive cards sit 6dp
        // apart.
        final int horizontal = ToastUtils.dp2px(this, 12.0F);
        final int vertical = ToastUtils.dp2px(this, 6.0F);
        return new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                outRect.left = outRect.right = horizontal;
                outRect.top = vertical;
            }
        };
    }

    @Override
    protected RecyclerView.Adapter createAdapter() {
        final int blueColor = getResources().getColor(R.color.text_color_blue);
        CommonAdapter<TransferTicketDetails> simpleAdapterWrapper =
                new CommonAdapter<TransferTicketDetails>(this, R.layout.item_back_store_info, dataList) {


                    @Override
                    protected void convert(ViewHolder viewHolder, final TransferTicketDetails data, int position) {
                        // The "\n" splits name from code; setTextWithColoredSuffixAfter below
                        // receives it as the marker and the blue color.
                        String wasteType = data.getHazardousWasteName() + "\n" + data.getHazardousWasteCodeId();
                        // For a ticket with 1.5 of 3.0 tonnes this gives "重量\n1.5/3.0吨"; span
                        // indices 2 to length-1 skip the two-character label and the trailing
                        // unit, covering "\n1.5/3.0".
                        String weight = String.format(Locale.getDefault(), "重量\n%s吨", data.getTemporaryWeight() + "/" + data.getHazardousWasteWeight());
                        String num = String.format(Locale.getDefault(), "数量\n%s桶", data.getTemporaryNum() + "/" + data.getHazardousWasteAmount());
                        TextView tvWeight = viewHolder.getView(R.id.tv_weight);
                        SpannableString spannableString = new SpannableString(weight);
                        tvWeight.setText(SpanUtils.setForegroundColor(spannableString, 2, weight.length() - 1, blueColor));
                        TextView tvNum = viewHolder.getView(R.id.tv_num);
                        spannableString = new SpannableString(num);
                        tvNum.setText(SpanUtils.setForegroundColor(spannableString, 2, num.length() - 1, blueColor));
                        TextView tvType = viewHolder.getView(R.id.tv_type);
                        SpanUtils.setTextWithColoredSuffixAfter(tvType, wasteType, "\n", blueColor);
                        viewHolder.setText(R.id.tv_transfer_id, "联单编号：" + data.getTransferTicketId());
                        viewHolder.setText(R.id.tv_company_produce, "产生单位：" + data.getApplyCompanyName());
                        // An empty or null transport name shows as a bare label.
                        viewHolder.setText(R.id.tv_company_transfer, "运输单位：" + (TextUtils.isEmpty(data.getTransportCompanyName()) ? "" : data.getTransportCompanyName()));
                        viewHolder.setText(R.id.tv_remark, "退回原因：" + data.remark);
                        viewHolder.setText(R.id.tv_status, data.getStatusValue());
                        // Listeners are reassigned on every bind, so a recycled view always acts
                        // on the ticket currently bound to it.
                        viewHolder.getView(R.id.tv_scan).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // The id must be stored before scanning, since the scan result
                                // arrives later in onActivityResult without it.
                                selectedId = data.getId();
                                ScanHelper.startScanFromActivity(BackStoreInfoActivity.this, "扫码退回");
                            }
                        });
                        viewHolder.getView(R.id.tv_back_in).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Returns the whole ticket by id without scanning; the list
                                // refreshes on success.
                                requestBackStore(data.getId());
                            }
                        });
                    }
                };
        simpleAdapterWrapper.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int i) {
                // A row tap also overwrites selectedId before opening the detail screen for that
                // ticket.
                selectedId = dataList.get(i).getId();
                BackStoreListActivity.start2(BackStoreInfoActivity.this, dataList.get(i));
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int i) {
                return false;
            }
        });
        return simpleAdapterWrapper;
    }

    /**
     * 用户点击退回按钮时
     */
    private void requestBackStore(String transferTicketId) {
        // Loading is shown on subscribe and hidden in doFinally; errors go to ResponseObserver's
        // default handling, and only success refreshes the list.
        InstanceCache.getInstance(TransferModel.class)
                .returnHazardousWasteRepertory(transferTicketId)
                .doOnSubscribe(disposable -> onBackListStart(disposable))
                .doFinally(() -> onBackListFinish())
                .subscribe(new ResponseObserver<BaseResponse>(this) {
                    @Override
                    protected void onSuccess(BaseResponse weightResponse) {
                        ToastUtils.showToast("退回成功！");
                        BackStoreInfoActivity.this.postRefresh();
                    }
                });
    }

    /**
     * Signature matches Consumer for doOnSubscribe; the disposable is ignored.
     */
    private void onBackListStart(Disposable disposable) throws Exception {
        showLoading();
    }

    /**
     * Signature matches the Action that doFinally takes.
     */
    private void onBackListFinish() throws Exception {
        hideLoading();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled scan or missing intent is ignored; the scanned text is read from the
        // "codedContent" extra.
        if (data != null && resultCode == RESULT_OK) {
            String result = data.getStringExtra("codedContent");
            // 将返回的二维码信息填充到扫码确认窗口
            QREntity qrEntity;
            try {
                // A null parse result returns silently, while a thrown parse error shows a toast
                // first.
                qrEntity = JsonUtils.fromJson(result, QREntity.class);
                if (qrEntity == null) return;
            } catch (Exception e) {
                ToastUtils.showToast("二维码信息解析异常");
                return;
            }
            // The dialog receives the stored ticket id, so a scan made without a prior tap carries
            // whatever selectedId holds.
            ScanConfirmDialog dialog = new ScanConfirmDialog(this, 1, selectedId, qrEntity);
            dialog.setScanListener(new ScanConfirmDialog.OnScanConfirmListener() {
                @Override
                public void onScanConfirm(ScanConfirmDialog dialog, String transferId, QREntity qr, WasteInfoEntity info, StorageRegionPicker storageRegionPicker) {
                    confirmBackStore(dialog, transferId, qr, info, storageRegionPicker, false);
                }
            });

            // Same handler as plain confirm, differing only by continueScan set to true.
            dialog.setScanKeepOnListener(new ScanConfirmDialog.OnScanKeepOnListener() {
                @Override
                public void onScanKeepOn(ScanConfirmDialog dialog, String transferId, QREntity qr, WasteInfoEntity info, StorageRegionPicker storageRegionPicker) {
                    confirmBackStore(dialog, transferId, qr, info, storageRegionPicker, true);
                }
            });
            dialog.show();
        }
    }

    /**
     * 在扫码对话框中，点击确认按钮时执行的操作
     */
    private void confirmBackStore(final ScanConfirmDialog scanDialog, String transferId, QREntity qrEntity, final WasteInfoEntity wasteInfoEntity, final StorageRegionPicker picker, final boolean continueScan) {
        // Validation happens while the dialog is still open, so the user can pick storage or
        // region and retry; the dialog is dismissed only after both checks pass.
        if (picker == null || picker.getSelectedStorage() == null) {
            ToastUtils.showToast("请先选择仓库！");
            return;
        }
        if (picker.getSelectedRegion() == null) {
            ToastUtils.showToast("请先选择分区！");
            return;
        }
        scanDialog.dismiss();

        // Sends the ticket id handed back by the dialog, the scanned code's sn field, and the
        // selected storage and region ids.
        InstanceCache.getInstance(WasteRepository.class)
                .returnScanCode(transferId, qrEntity.sn, picker.getSelectedStorage().getId(), picker.getSelectedRegion().getId())
                .doOnSubscribe(disposable -> onBackStoreStart(disposable))
                .doFinally(() -> onBackStoreFinish())
                .subscribe(new ResponseObserver<BaseResponse>(this) {
                    @Override
                    protected void onSuccess(BaseResponse baseResponse) {
                        ToastUtils.showToast("确认退回成功！");
                        BackStoreInfoActivity.this.postRefresh();

                        // selectedId is not cleared, so the next scan result binds to the same
                        // ticket; after a failure no new scan starts.
                        if (continueScan)
                            // 开启下一次扫码
                            ScanHelper.startScanFromActivity(BackStoreInfoActivity.this, "扫码退回");
                    }
                });
    }


    /**
     * Loading helpers for the scan-confirm request, with the same Consumer and Action shapes as
     * the pair above.
     */
    private void onBackStoreStart(Disposable disposable) throws Exception {
        showLoading();
    }

    private void onBackStoreFinish() throws Exception {
        hideLoading();
    }
}
