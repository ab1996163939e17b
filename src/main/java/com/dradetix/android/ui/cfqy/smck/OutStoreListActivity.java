/*
 * Shows the details of one transfer ticket passed in the intent under "transfer". A header gives
 * the ticket number with its scanned weight and count, and a list shows the ticket's waste
 * records, loaded in one request with paging and pull-to-refresh turned off. Subclasses can change
 * the row layout through getItemLayoutId and add fields through bindExtraItem. convert and
 * bindData skip any view the layout does not contain, so a different layout may leave fields out.
 */
package com.dradetix.android.ui.cfqy.smck;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.dradetix.android.R;
import com.dradetix.android.api.InstanceCache;
import com.dradetix.android.api.TransferModel;
import com.dradetix.android.app.ResponseObserver;
import com.dradetix.android.app.util.SpanUtils;
import com.dradetix.android.entity.ProductWasteEntity;
import com.dradetix.android.entity.TransferTicketDetails;
import com.dradetix.android.entity.TransferWasteEntity;
import com.dradetix.android.entity.response.BaseResponse;
import com.dradetix.baseproject.base.BaseListActivity;
import com.dradetix.baseproject.util.ToastUtils;
import com.zhy.adapter.recyclerview.base.ViewHolder;
import com.zhy.adapter.recyclerview.CommonAdapter;

import java.util.List;

public class OutStoreListActivity extends BaseListActivity<TransferWasteEntity> {
    /**
     * Header views looked up in initView; each may be null if the layout lacks the id, and
     * bindData checks for that.
     */
    protected TextView numView;
    protected TextView weightView;
    protected TextView outNumView;

    /**
     * The ticket travels as a Serializable extra and is read back with getSerializableExtra in
     * getTransferTicket.
     */
    public static void start(Activity activity, TransferTicketDetails ticketDetails) {
        Intent intent = new Intent(activity, OutStoreListActivity.class);
        intent.putExtra("transfer", ticketDetails);
        activity.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_out_store_list;
    }

    /**
     * Empty hook, called last in convert with the nested generated-waste record and the row
     * position.
     */
    protected void bindExtraItem(ViewHolder holder, ProductWasteEntity item, int position) {

    }

    @Override
    public void loadData(final boolean isRefresh) {
        // Without a ticket in the intent, no request is made and the list stays empty.
        if (getTransferTicket() == null){
            return;
        }
        InstanceCache.getInstance(TransferModel.class)
                .getTransferWastes(getTransferTicket().getId())
                .subscribe(new ResponseObserver<BaseResponse<List<TransferWasteEntity>>>(this) {
                    @Override
                    protected void onSuccess(BaseResponse<List<TransferWasteEntity>> listBaseResponse) {
                        // All records arrive in one response and are passed to onLoadSuccess
                        // unchanged.
                        onLoadSuccess(listBaseResponse.getData(), isRefresh);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        OutStoreListActivity.this.onLoadError(e, isRefresh);
                    }
                });
    }

    @Override
    protected void initView() {
        super.initView();
        // The lookups must come before bindData, which fills these fields and skips any that are
        // still null.
        this.numView = (TextView) findViewById(R.id.tv_num);
        this.weightView = (TextView) findViewById(R.id.tv_weight);
        this.outNumView = (TextView) findViewById(R.id.tv_out_num);
        bindData();
    }

    @Override
    public String getTitleText() {
        return "出库详情";
    }

    @Override
    public boolean isPaginateEnabled() {
        return false;
    }

    @Override
    protected RecyclerView.ItemDecoration createItemDecoration() {
        // 12dp on the top, left and right of every row; there is no bottom offset.
        final int offset = ToastUtils.dp2px(this, 12f);
        return new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                outRect.top = outRect.left = outRect.right = offset;
            }
        };
    }

    @Override
    protected RecyclerView.Adapter createAdapter() {
        final int tvBlackNormal = getResources().getColor(R.color.black);
        final int tvTheme = getResources().getColor(R.color.colorPrimary);
        final int tvRed = getResources().getColor(R.color.text_color_red);
        RecyclerView.Adapter adapter = new CommonAdapter<TransferWasteEntity>(this, getItemLayoutId(), dataList) {
            @Override
            protected void convert(ViewHolder holder, TransferWasteEntity item, int position) {
                // Every field except the date is read from this nested record; the date comes from
                // the transfer item's outTime.
                ProductWasteEntity productWasteEntity = item.getHazardousWasteGenerate();
                if (holder.getView(R.id.tv_date) != null){
                    SpanUtils.setTextWithColoredSuffix(holder.getView(R.id.tv_date),"日期：" + item.outTime,tvBlackNormal);
                }

                if (holder.getView(R.id.tv_user_name) != null){
                    SpanUtils.setTextWithColoredSuffix(holder.getView(R.id.tv_user_name),"操作人：" + productWasteEntity.getLinkman(), tvBlackNormal);
                }

                if (holder.getView(R.id.tv_num) != null){
                    SpanUtils.setTextWithColoredSuffix(holder.getView(R.id.tv_num),"危废编号：" + productWasteEntity.getId(), tvBlackNormal);
                }

                if (holder.getView(R.id.tv_name) != null){
                    SpanUtils.setTextWithColoredSuffix(holder.getView(R.id.tv_name),"危废名称：" + productWasteEntity.getHazardousWasteName(), tvBlackNormal);
                }

                // Type and code also need their nested objects; when one is null, that view is
                // left as it is.
                if (holder.getView(R.id.tv_type) != null && productWasteEntity.getHazardousWasteCategory() != null){
                    SpanUtils.setTextWithColoredSuffix(holder.getView(R.id.tv_type),"危废类别：" + productWasteEntity.getHazardousWasteCategory().getId(), tvTheme);
                }

                if (holder.getView(R.id.tv_code) != null && productWasteEntity.getHazardousWasteInfo() != null){
                    SpanUtils.setTextWithColoredSuffix(holder.getView(R.id.tv_code),"危废代码：" + productWasteEntity.getHazardousWasteInfo().getHazardousWasteCodeId(), tvTheme);
                }

                if (holder.getView(R.id.tv_weight) != null){
                    // Row weights are labelled in KG, while the header's weight uses 吨.
                    SpanUtils.setTextWithColoredSuffix(holder.getView(R.id.tv_weight),"危废重量：" + productWasteEntity.getWeight() + "KG", tvRed);
                }

                bindExtraItem(holder,productWasteEntity,position);
            }
        };
        return adapter;
    }

    /**
     * Returns null when the extra is missing, which loadData and bindData treat as "nothing to
     * show".
     */
    protected TransferTicketDetails getTransferTicket() {
        if (getIntent().getSerializableExtra("transfer") != null) {
            return (TransferTicketDetails) getIntent().getSerializableExtra("transfer");
        }
        return null;
    }

    protected void bindData() {
        if (getTransferTicket() == null){
            return;
        }
        final int tvBlackNormal = getResources().getColor(R.color.text_color_black);
        final int greenColor = getResources().getColor(R.color.green_main);
        // For example, a temporary weight of 1.5 and a count of 3 give "扫码出库重量：1.5吨" and
        // "扫码出库数量：3个".
        String weight = "扫码出库重量：" + getTransferTicket().getTemporaryWeight() + "吨";
        String num = "扫码出库数量：" + getTransferTicket().getTemporaryNum() + "个";
        if (this.numView != null){
            SpanUtils.setTextWithColoredSuffix(this.numView,"联单编号：" + getTransferTicket().getTransferTicketId(), tvBlackNormal);
        }

        if (this.weightView != null){
            SpanUtils.setTextWithColoredSuffix(this.weightView, weight, greenColor);
        }

        if (this.outNumView != null){
            SpanUtils.setTextWithColoredSuffix(this.outNumView, num, greenColor);
        }
    }

    @Override
    public boolean isRefreshEnabled() {
        return false;
    }

    /**
     * Subclasses override this to reuse the adapter with another row layout; convert's null checks
     * allow views to be missing.
     */
    protected int getItemLayoutId() {
        return R.layout.item_out_store_list;
    }
}
