/*
 * Binds TransferTicketDetails items into list rows, each as a label plus a value for every field
 * the row layout contains. The three colors are looked up once in the constructor and passed to
 * SpanUtils.setTextWithColoredSuffix per field. convert sets a field only when holder.getView
 * finds its id, so layouts that contain only some of these views can reuse the adapter.
 */
package com.dradetix.android.ui.transfer;

import android.content.Context;

import com.dradetix.android.R;
import com.dradetix.android.app.AppConstants;
import com.dradetix.android.app.util.SpanUtils;
import com.dradetix.android.entity.TransferTicketDetails;
import com.dradetix.android.entity.type.CompanyType;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

public class TransferTicketAdapter extends CommonAdapter<TransferTicketDetails> {
    /**
     * Resolved once from the context's resources so that convert does no lookups while binding
     * each row.
     */
    int blackColor, primaryColor, redColor;

    public TransferTicketAdapter(Context context, int layoutId, List<TransferTicketDetails> mData) {
        super(context, layoutId, mData);
        blackColor = context.getResources().getColor(R.color.text_color_black);
        primaryColor = context.getResources().getColor(R.color.colorPrimary);
        redColor = context.getResources().getColor(R.color.text_color_red);
    }

    @Override
    protected void convert(ViewHolder holder, final TransferTicketDetails detail, int position) {
        // When the row layout lacks a view, getView returns null and that field is skipped instead
        // of being written.
        if (holder.getView(R.id.tv_joint_num) != null) {
            SpanUtils.setTextWithColoredSuffix(holder.getView(R.id.tv_joint_num), "联单编号：" + detail.getTransferTicketId(), blackColor);
        }
        if (holder.getView(R.id.tv_status) != null) {
            // The status is plain text set through setText, with no colored span, unlike the other
            // fields.
            holder.setText(R.id.tv_status, detail.getStatusValue());
        }
        if (holder.getView(R.id.tv_name) != null) {
            SpanUtils.setTextWithColoredSuffix(holder.getView(R.id.tv_name), "危废名称：" + detail.getHazardousWasteName(), blackColor);
        }
        if (holder.getView(R.id.tv_weight) != null) {
            // Weight is the only field using redColor, and its value is followed by a unit.
            SpanUtils.setTextWithColoredSuffix(holder.getView(R.id.tv_weight), "危废重量：" + detail.getHazardousWasteWeight() + "吨", redColor);
        }
        if (holder.getView(R.id.tv_type) != null) {
            SpanUtils.setTextWithColoredSuffix(holder.getView(R.id.tv_type), "危废类别：" + detail.getHazardousWasteCategoryId(), primaryColor);
        }
        if (holder.getView(R.id.tv_code) != null) {
            SpanUtils.setTextWithColoredSuffix(holder.getView(R.id.tv_code), "危废代码：" + detail.getHazardousWasteCodeId(), primaryColor);
        }
        if (holder.getView(R.id.tv_forward) != null) {
            SpanUtils.setTextWithColoredSuffix(holder.getView(R.id.tv_forward), "转运目的：" + detail.getOutwardTransportPurposeValue(), blackColor);
        }
        if (holder.getView(R.id.tv_receive_company) != null) {
            // The label prefix for the receiving company switches between two words depending on
            // whether AppConstants.version equals CompanyType.SJQY; the rest of the label and the
            // value are the same either way.
            SpanUtils.setTextWithColoredSuffix(holder.getView(R.id.tv_receive_company), (AppConstants.version == CompanyType.SJQY?"接受":"接收") + "单位：" + detail.getReceiveCompanyName(), blackColor);
        }
        if (holder.getView(R.id.tv_apply_time) != null) {
            SpanUtils.setTextWithColoredSuffix(holder.getView(R.id.tv_apply_time), "申请时间：" + detail.getCreateTime(), blackColor);
        }
    }
}
