/*
 * Shows a confirmation dialog for one record: a name line, then a package count and a weight, each
 * with the value after its colon painted in the primary colour. The close icon and the cancel
 * button dismiss it. The confirm button hands the dialog and the constructor's QR entity to the
 * registered OnConfirmListener and leaves dismissal to that listener.
 */
package com.dradetix.android.ui.ylfw.dialog;

import android.app.Activity;
import android.text.SpannableString;
import android.view.View;
import android.widget.TextView;

import com.dradetix.android.R;
import com.dradetix.android.app.util.SpanUtils;
import com.dradetix.android.entity.ConfirmCleanEntity;
import com.dradetix.android.entity.qr.QREntity;
import com.dradetix.baseproject.app.BaseDialog;

public class ClearStorehouseDialog extends BaseDialog implements View.OnClickListener{
    private OnConfirmListener listener;
    private ConfirmCleanEntity entity;
    private QREntity qrEntity;
    /**
     * entity must be non-null, since its fields fill the text views straight away; qrEntity is not
     * read here, only passed on at confirm.
     */
    public ClearStorehouseDialog(Activity context, ConfirmCleanEntity entity, QREntity qrEntity) {
        super(context, R.layout.dialog_clear_storehouse, false);
        int color = context.getResources().getColor(R.color.colorPrimary);
        this.entity = entity;
        this.qrEntity = qrEntity;
        findView(R.id.iv_close).setOnClickListener(this);
        findView(R.id.tv_cancel).setOnClickListener(this);
        findView(R.id.tv_confirm).setOnClickListener(this);

        ((TextView) findView(R.id.tv_apply_name)).setText(entity.hisName);

        // The colour span starts just after the last full-width colon. For "重量：12.5" that is start
        // 3 and end 7.
        String str = String.format("危废（小）包数：%s", entity.hazardousWasteNum);
        SpannableString span = new SpannableString(str);
        SpanUtils.setForegroundColor(span, str.lastIndexOf("：") + 1, str.length(), color);
        ((TextView)findView(R.id.tv_num)).setText(span);

        str = String.format("重量：%s", entity.hazardousWasteWeight);
        span = new SpannableString(str);
        SpanUtils.setForegroundColor(span, str.lastIndexOf("：") + 1, str.length(), color);
        ((TextView)findView(R.id.tv_weight)).setText(span);
    }

    public void setListener(OnConfirmListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_close:
            case R.id.tv_cancel:
                dismiss();
                break;
            case R.id.tv_confirm:
                // With no listener registered, confirm does nothing and the dialog stays open.
                if (listener != null)
                    listener.onConfirm(this, qrEntity);
                break;
            default:
                break;
        }
    }

    /**
     * Receives the dialog itself, so the implementer chooses when to dismiss it.
     */
    public interface OnConfirmListener {
        void onConfirm(ClearStorehouseDialog dialog, QREntity qrEntity);
    }
}
