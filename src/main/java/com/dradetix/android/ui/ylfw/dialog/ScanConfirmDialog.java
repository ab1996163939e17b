/*
 * Shows one scanned item for confirmation: a title chosen from the scan status, followed by the
 * date, ticket number, type, weight, source and unit from the SingleScanCodeEntity. Close only
 * dismisses. Confirm and scan both forward the dialog, the entity and the QR entity to
 * ScanConfirmListener, and neither button dismisses the dialog.
 */
package com.dradetix.android.ui.ylfw.dialog;

import android.app.Activity;
import android.text.SpannableString;
import android.view.View;
import android.widget.TextView;

import com.dradetix.android.R;
import com.dradetix.android.app.util.SpanUtils;
import com.dradetix.android.entity.SingleScanCodeEntity;
import com.dradetix.android.entity.qr.QREntity;
import com.dradetix.baseproject.app.BaseDialog;

public class ScanConfirmDialog extends BaseDialog implements View.OnClickListener{
    private ScanConfirmListener listener;
    private SingleScanCodeEntity entity;
    private QREntity qrEntity;
    public ScanConfirmDialog(Activity activity, SingleScanCodeEntity entity, QREntity qrEntity) {
        super(activity, R.layout.dialog_medical_scan_confirm, false);
        this.entity = entity;
        this.qrEntity = qrEntity;
        int color = activity.getResources().getColor(R.color.colorPrimary);
        int dark = activity.getResources().getColor(R.color.black);

        TextView titleText = (TextView) findView(R.id.tv_title);
        // status must be non-null, as equals is called on it; "loading" and "unload" pick the two
        // titles, and any other value leaves the title empty.
        titleText.setText(entity.status.equals("loading") ? "扫码装车：" : entity.status.equals("unload") ? "扫码卸车：" : "");

        ((TextView)findView(R.id.tv_date)).setText(String.format("日期：%s", entity.date));

        // The ticket number, source and unit pass black to the helper, while the type passes the
        // primary colour.
        SpanUtils.setTextWithColoredSuffix(findView(R.id.tv_transfer_id), "联单编号：" + entity.transfeTicketId, dark);
        SpanUtils.setTextWithColoredSuffix(findView(R.id.tv_type), "医废类型：" + entity.medicalType, color);

        String str = String.format("重量：%s", entity.weight);
        SpannableString span = new SpannableString(str);
        // The weight alone is spanned by hand: for 3.2 the string has six characters and the colon
        // sits at 2, so the range 3 to 6 is coloured.
        SpanUtils.setForegroundColor(span, str.lastIndexOf("：") + 1, str.length(), color);
        ((TextView)findView(R.id.tv_weight)).setText(span);

        SpanUtils.setTextWithColoredSuffix(findView(R.id.tv_source), "来源科室：" + entity.source, dark);
        SpanUtils.setTextWithColoredSuffix(findView(R.id.tv_apply_company), "医疗单位：" + entity.companyName, dark);

        findView(R.id.iv_close).setOnClickListener(this);
        findView(R.id.tv_confirm).setOnClickListener(this);
        findView(R.id.tv_scan).setOnClickListener(this);
    }

    public void setListener(ScanConfirmListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_close:
                dismiss();
                break;
            case R.id.tv_confirm:
                // Both buttons do nothing until setListener is called.
                if (listener != null)
                    listener.onConfirm(this, entity, qrEntity);
                break;
            case R.id.tv_scan:
                if (listener != null)
                    listener.onScan(this, entity, qrEntity);
                break;
            default:
                break;
        }
    }

    public interface ScanConfirmListener {
        void onConfirm(ScanConfirmDialog dialog,SingleScanCodeEntity entity, QREntity qrEntity);
        void onScan(ScanConfirmDialog dialog,SingleScanCodeEntity entity, QREntity qrEntity);
    }
}
