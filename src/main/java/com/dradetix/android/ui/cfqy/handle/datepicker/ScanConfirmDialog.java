/*
 * Shows the details of a scanned QR item, either for outbound self use or handling, or for an
 * inbound return, then passes the chosen disposal method to a listener. The constructor wires the
 * buttons once, and each show rebinds the layout from entity through refreshView. For scanType "1"
 * the method comes from the waste info's flags: it is fixed when one flag is set and picked
 * through showMethodPicker when both are. When no usable method exists, an error panel replaces
 * the details. Confirm and scan both wait until selectedMethod is non-null before calling the
 * listener.
 */
package com.dradetix.android.ui.cfqy.handle.datepicker;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Color;
import android.support.v7.app.AlertDialog;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.dradetix.android.R;
import com.dradetix.android.app.util.SpanUtils;
import com.dradetix.android.entity.WasteInfoEntity;
import com.dradetix.android.entity.qr.QREntity;
import com.dradetix.android.entity.report.ManagmentEntity;
import com.dradetix.baseproject.app.BaseDialog;
import com.dradetix.baseproject.util.ToastUtils;

/**
 * This is the confirm dialog shown after a QR scan. scanType "1" binds the self use/handle view
 * and "2" binds the inbound return view; any other value binds nothing. setEntity must be called
 * before show, or both bind methods return early and leave the layout unbound.
 */
public class ScanConfirmDialog extends BaseDialog {

    /**
     * Null until setEntity is called. Both bind methods return early while it is null.
     */
    private ManagmentEntity entity;
    /**
     * Handed back unchanged to the listener. For scanType "1" it also supplies the weight text.
     */
    private QREntity qrEntity;
    /**
     * 扫描类型
     * 1：自行利用处置
     * 2：入库退回
     */
    private String scanType;
    /**
     * Filled only when both the use and handle flags are set. Index 0 is the use type and index 1
     * is the handle type.
     */
    CharSequence[] useOptions;
    /**
     * Null means nothing has been chosen, which checkMethodSelected blocks. An empty string passes
     * that check.
     */
    private String selectedMethod;
    private ScanConfirmListener listener;

    public ScanConfirmDialog(Activity activity, QREntity qrEntity, String scanType) {
        super(activity, R.layout.dialog_management_scan_confirm, true);
        this.qrEntity = qrEntity;
        this.scanType = scanType;
        // Buttons are wired before any listener exists. The listener field is read at click time,
        // so calling setListener later still takes effect.
        bindActions();
    }

    private void showMethodPicker() {
        //自行利用 范围
        new AlertDialog.Builder(activity)
                .setTitle("请选择处置利用方式")
                .setItems(useOptions, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // An empty option, for example a blank handle type, is ignored and the
                        // current selection stays as it was.
                        if (useOptions == null || TextUtils.isEmpty(useOptions[which])) {
                            return;
                        }
                        selectedMethod = useOptions[which].toString();
                        // The label is refreshed only for scanType "1". It is drawn in black here,
                        // while a method preselected at bind time is drawn in primaryColor.
                        if (scanType.equals("1")) {
                            final int blackColor = getDialog().getContext().getResources().getColor(R.color.black);
                            SpanUtils.setTextWithColoredSuffix(findView(R.id.tv_objective), "处置利用方式：" + selectedMethod, blackColor);
                        }
                    }
                })
                .create().show();
    }

    private boolean checkMethodSelected() {
        // The return value is inverted relative to the name: true means no method is set, and
        // callers treat true as "stop". Only null counts as missing.
        if (selectedMethod==null) {
            ToastUtils.showToast("请选择自行利用或自行处置");
            return true;
        }
        return false;
    }

    private void bindSelfUseView() {
        if (entity == null) {
            return;
        }
        // When no method is usable, the error panel replaces the content and the remaining fields
        // stay unbound.
        boolean missingMethod = bindMissingMethod();
        if(missingMethod){
            return;
        }
        WasteInfoEntity infoEntity = entity.hazardousWasteInfo;
        boolean hasUse = infoEntity.getIsSelfUse();
        boolean hasHandle = infoEntity.getIsSelfHandle();
        TextView title = (TextView) findView(R.id.tv_title);
        // Both flags set: nothing is preselected. selectedMethod stays null, or keeps a value
        // picked earlier, until the user taps the objective row and picks an option.
        if (hasUse && hasHandle) {
            title.setText("扫码出库 - 自行利用或处置");
            useOptions = new CharSequence[]{
                    infoEntity.getUseType(),
                    infoEntity.getHandleType(),
            };
            findView(R.id.tv_objective).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //显示可选范围
                    showMethodPicker();
                }
            });
        } else {
            // Only one flag set: the method is fixed to that type and no picker is attached. If
            // neither flag is set, bindMissingMethod has already returned true.
            if (hasUse) {
                title.setText("扫码出库 - 自行利用");
                selectedMethod = infoEntity.getUseType();
            } else if (hasHandle) {
                title.setText("扫码出库 - 自行处置");
                selectedMethod = infoEntity.getHandleType();
            }
        }

        final int blackColor = getDialog().getContext().getResources().getColor(R.color.black);
        final int primaryColor = getDialog().getContext().getResources().getColor(R.color.colorPrimary);
        final int redColor = getDialog().getContext().getResources().getColor(R.color.text_color_red);
        // The method label uses primaryColor once a method is known, and falls back to black with
        // an empty value when it is not.
        if (selectedMethod != null) {
            SpanUtils.setTextWithColoredSuffix(findView(R.id.tv_objective), "处置利用方式：" + selectedMethod, primaryColor);
        } else {
            SpanUtils.setTextWithColoredSuffix(findView(R.id.tv_objective), "处置利用方式：", blackColor);
        }
        SpanUtils.setTextWithColoredSuffix(findView(R.id.tv_upload_user), "上报人：" + entity.linkman, blackColor);
        SpanUtils.setTextWithColoredSuffix(findView(R.id.tv_name), "危废名称：" + entity.hazardousWasteName, blackColor);
        SpanUtils.setTextWithColoredSuffix(findView(R.id.tv_type), "危废类别：" + infoEntity.getHazardousWasteCategoryId(), primaryColor);
        SpanUtils.setTextWithColoredSuffix(findView(R.id.tv_code), "危废代码：" + infoEntity.getHazardousWasteCodeId(), primaryColor);
        // The weight comes from qrEntity, unlike the inbound view, which uses entity.weight with a
        // "KG" suffix.
        SpanUtils.setTextWithColoredSuffix(findView(R.id.tv_weight), "危废重量：" + qrEntity.getWeiStrKG(), redColor);
    }

    /**
     * check missing method
     * @return is method missing
     */
    private boolean bindMissingMethod() {
        WasteInfoEntity infoEntity = entity.hazardousWasteInfo;
        boolean hasUse = infoEntity.getIsSelfUse();
        boolean hasHandle = infoEntity.getIsSelfHandle();
        boolean missingMethod = !hasUse && !hasHandle;
        String useType = infoEntity.getUseType();
        String handleType = infoEntity.getHandleType();
        boolean emptyUse = TextUtils.isEmpty(useType);
        boolean emptyHandle = TextUtils.isEmpty(handleType);
        // A method counts as missing when neither flag is set, or when both type strings are
        // empty. For example, isSelfUse true with useType "" and handleType "" is still missing.
        missingMethod = missingMethod || (emptyUse && emptyHandle);
        if(missingMethod){
            TextView title = (TextView) findView(R.id.tv_title);
            findView(R.id.content).setVisibility(View.GONE);
            findView(R.id.msgll).setVisibility(View.VISIBLE);
            StringBuffer msgbuff = new StringBuffer();
            msgbuff.append("请联系您的企业管理员在PC端管理后台，设置当前选择的危废:")
                    .append("\"").append(infoEntity.getName()).append("\"").append("-").append("\"").append(infoEntity.getHazardousWasteCategoryId()).append("\"")
                    .append("-").append("\"").append(infoEntity.getHazardousWasteCodeId()).append("\"").append("的自行利用方式和自行处置方式");
            // highlight the quoted name, category and code after the 29-char prefix
            int end = infoEntity.getName().length()+29+infoEntity.getHazardousWasteCategoryId().length()+infoEntity.getHazardousWasteCodeId().length()+8;
            // The prefix before the first quote is 29 characters, and the 8 extra are six quotes
            // plus two dashes. For example, with a 2-character name, a 4-character category and a
            // 10-character code, end is 2+29+4+10+8 = 53. The red span then runs from index 29 to
            // 52, from the first quote through the last.
            SpannableString spannableString = new SpannableString(msgbuff);
            ((TextView) findView(R.id.tv_msg)).setText(SpanUtils.setForegroundColor(spannableString,29,end,getDialog().getContext().getResources().getColor(R.color.text_color_red)));

            findView(R.id.fragment_top).setBackgroundResource(R.drawable.shape_top_corner_4dp_bg_org);
            title.setTextColor(Color.WHITE);
            title.setText("缺少处置利用方式！");
            ((TextView) findView(R.id.tv_confirm)).setText("返回");
            findView(R.id.tv_confirm).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
            // The scan button is hidden because there is no method to pass on.
            findView(R.id.tv_scan).setVisibility(View.GONE);
            return true;
        }
        return false;
    }

    private void bindInboundView() {
        if (entity == null) {
            return;
        }

        // An empty string lets confirm and scan pass checkMethodSelected for returns. The listener
        // receives "" as the method.
        selectedMethod = "";
        TextView title = (TextView) findView(R.id.tv_title);
        title.setText("扫码退回入库");

        final int blackColor = getDialog().getContext().getResources().getColor(R.color.black);
        final int primaryColor = getDialog().getContext().getResources().getColor(R.color.colorPrimary);
        final int redColor = getDialog().getContext().getResources().getColor(R.color.text_color_red);
        SpanUtils.setTextWithColoredSuffix(findView(R.id.tv_upload_user), "上报人：" + entity.linkman, blackColor);
        // The objective row is reused here to show the outbound time.
        SpanUtils.setTextWithColoredSuffix(findView(R.id.tv_objective), "出库时间：" + entity.createTime, blackColor);
        SpanUtils.setTextWithColoredSuffix(findView(R.id.tv_weight), "危废重量：" + entity.weight + "KG", redColor);

        SpanUtils.setTextWithColoredSuffix(findView(R.id.tv_name), "危废名称：" + entity.hazardousWasteName, blackColor);
        // Without waste info, the category and code rows are not updated.
        if (entity.hazardousWasteInfo != null) {
            WasteInfoEntity infoEntity = entity.hazardousWasteInfo;
            SpanUtils.setTextWithColoredSuffix(findView(R.id.tv_type), "危废类别：" + infoEntity.getHazardousWasteCategoryId(), primaryColor);
            SpanUtils.setTextWithColoredSuffix(findView(R.id.tv_code), "危废代码：" + infoEntity.getHazardousWasteCodeId(), primaryColor);
        }
    }

    private void bindActions() {
        // Confirm and scan follow the same flow and differ only in which listener method they
        // call. With a listener set, the dialog does not dismiss itself.
        findView(R.id.tv_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(checkMethodSelected()){
                    return;
                }
                if (listener != null) {
                    listener.onConfirm(ScanConfirmDialog.this, qrEntity, scanType,selectedMethod);
                } else {
                    ScanConfirmDialog.this.dismiss();
                }
            }
        });
        findView(R.id.tv_scan).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(checkMethodSelected()){
                    return;
                }
                if (listener != null) {
                    listener.onScan(ScanConfirmDialog.this, qrEntity, scanType,selectedMethod);
                } else {
                    ScanConfirmDialog.this.dismiss();
                }
            }
        });
        // Close always dismisses, with no method check.
        findView(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ScanConfirmDialog.this.dismiss();
            }
        });
    }

    @Override
    public void show() {
        super.show();

        // The views are rebound on every show, so a new entity set via setEntity takes effect on
        // the next show.
        refreshView();

    }

    public void setEntity(ManagmentEntity newEntity) {
        this.entity = newEntity;
    }

    public void setListener(ScanConfirmListener listener) {
        this.listener = listener;
    }

    public void refreshView() {
        // scanType is compared with equals on the field, so a null scanType throws here.
        if (scanType.equals("2")) {
            bindInboundView();
        } else if(scanType.equals("1")){
            bindSelfUseView();
        }
    }

    /**
     * Each callback receives the dialog so the listener can dismiss it, since the dialog stays
     * open when a listener is present.
     */
    public interface ScanConfirmListener {
        void onScan(ScanConfirmDialog dialog, QREntity entity, String scanType, String selectedMethod);

        void onConfirm(ScanConfirmDialog dialog, QREntity entity, String scanType, String selectedMethod);
    }
}
