/*
 * Shows the returned wastes of one ticket, reusing the out-store list screen with a different item
 * layout and title. start2 passes the ticket as the "transfer" extra; loadData and bindData both
 * do nothing while getTransferTicket returns null. loadData fetches the returned wastes by ticket
 * id in a single request, bindData fills the header with ticket number, returned weight and count,
 * and each item gets an extra producing-company line.
 */
package com.dradetix.android.ui.cfqy.smth;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;

import com.dradetix.android.R;
import com.dradetix.android.api.InstanceCache;
import com.dradetix.android.api.TransferModel;
import com.dradetix.android.app.ResponseObserver;
import com.dradetix.android.app.util.SpanUtils;
import com.dradetix.android.entity.ProductWasteEntity;
import com.dradetix.android.entity.TransferTicketDetails;
import com.dradetix.android.entity.TransferWasteEntity;
import com.dradetix.android.entity.response.BaseResponse;
import com.dradetix.android.ui.cfqy.smck.OutStoreListActivity;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

/**
 * 退回详情
 */
public class BackStoreListActivity extends OutStoreListActivity {

    /**
     * The ticket is placed under the "transfer" key; the rest of this screen depends on
     * getTransferTicket yielding it.
     */
    public static void start2(Activity activity, TransferTicketDetails transferTicketDetails) {
        Intent intent = new Intent(activity, BackStoreListActivity.class);
        intent.putExtra("transfer", transferTicketDetails);
        activity.startActivity(intent);
    }

    @Override
    protected void bindExtraItem(ViewHolder holder, ProductWasteEntity item, int position) {
        // The parent binds the standard fields first; this only adds the producing company in
        // black.
        super.bindExtraItem(holder, item, position);
        SpanUtils.setTextWithColoredSuffix(
                holder.getView(R.id.tv_company),
                "生产单位：" + item.getCreateCompanyName(),
                Color.BLACK);
    }

    @Override
    public void loadData(boolean isPagination) {
        // Without a ticket no request is made, so the list stays empty.
        if (getTransferTicket() == null) return;
        InstanceCache.getInstance(TransferModel.class)
                .getReturnHazardousWastes(getTransferTicket().getId())
                .subscribe(new ResponseObserver<BaseResponse<List<TransferWasteEntity>>>(this) {
                    @Override
                    protected void onSuccess(BaseResponse<List<TransferWasteEntity>> response) {
                        // The whole list arrives in one response and is passed on with the same
                        // pagination flag the caller gave.
                        onLoadSuccess(response.getData(), isPagination);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        onLoadError(e, isPagination);
                    }
                });
    }

    @Override
    public String getTitleText() {
        return "退回详情";
    }

    @Override
    protected void bindData() {
        if (getTransferTicket() == null) return;

        // The ticket number uses black and both totals use green, each applied by
        // setTextWithColoredSuffix.
        int black = getResources().getColor(R.color.text_color_black);
        int green = getResources().getColor(R.color.green_main);
        String allWeight = "扫码退回重量：" + getTransferTicket().getTemporaryWeight() + "吨";

        // Each header view comes from the parent and may be null, so each is set only if present.
        if (numView != null)
            SpanUtils.setTextWithColoredSuffix(
                    numView,
                    "联单编号：" + getTransferTicket().getTransferTicketId(),
                    black);
        if (weightView != null)
            SpanUtils.setTextWithColoredSuffix(
                    weightView,
                    allWeight,
                    green);
        if (outNumView != null)
            SpanUtils.setTextWithColoredSuffix(
                    outNumView,
                    "扫码退回数量：" + getTransferTicket().getTemporaryNum() + "个",
                    green);
    }

    @Override
    protected int getItemLayoutId() {
        // Swaps the parent's item layout for one that includes the tv_company view used in
        // bindExtraItem.
        return R.layout.item_back_store_list;
    }
}
