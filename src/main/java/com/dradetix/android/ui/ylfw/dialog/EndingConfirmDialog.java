/*
 * Collects where a finished task's waste goes before it is submitted. The header shows the package
 * count and total weight from the task summary. The user picks a storage and a region, optionally
 * first an emergency disposal company, and may type a weight. Two pickers hold the selections; the
 * checkbox, the company picker and the storage picker each blank the labels downstream of them.
 * Confirm validates in a fixed order and passes the IDs to OnSubmitListener without dismissing.
 */
package com.dradetix.android.ui.ylfw.dialog;

import android.app.Activity;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.text.SpannableString;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.dradetix.android.R;
import com.dradetix.android.app.util.EmergencyCompanyPicker;
import com.dradetix.android.app.util.SpanUtils;
import com.dradetix.android.app.util.StorageRegionPicker;
import com.dradetix.android.entity.EmergencyCompanyEntity;
import com.dradetix.android.entity.RegionListEntity;
import com.dradetix.android.entity.StorageListEntity;
import com.dradetix.android.entity.TaskListSumEntity;
import com.dradetix.baseproject.app.BaseDialog;
import com.dradetix.baseproject.base.BaseTitleActivity;
import com.dradetix.baseproject.util.ToastUtils;

public class EndingConfirmDialog extends BaseDialog implements View.OnClickListener {
    private StorageRegionPicker storagePicker;
    private TaskListSumEntity taskSum;
    private final CheckBox emergencyCheck;
    private final EditText weightInput;
    public OnSubmitListener listener;
    private final EmergencyCompanyPicker companyPicker;

    /**
     * context must be a BaseTitleActivity, because both pickers are built with that cast; anything
     * else throws ClassCastException here.
     */
    public EndingConfirmDialog(Activity context, TaskListSumEntity sum) {
        super(context, R.layout.dialog_ending_confirm, false);
        this.taskSum = sum;
        int color = activity.getResources().getColor(R.color.colorPrimary);

        TextView numText = (TextView) findView(R.id.tv_num);
        TextView weightText = (TextView) findView(R.id.tv_weight);

        String str = String.format("危废（小）包数：%s", sum.hazardousWasteNum);
        SpannableString span = new SpannableString(str);
        // The label has full-width brackets but only one full-width colon, at index 7, so for a
        // count of 5 the span runs from 8 to 9 and covers just the digit.
        SpanUtils.setForegroundColor(span, str.lastIndexOf("：") + 1, str.length(), color);
        numText.setText(span);

        str = String.format("重量：%s", sum.weightSum);
        span = new SpannableString(str);
        SpanUtils.setForegroundColor(span, str.lastIndexOf("：") + 1, str.length(), color);
        weightText.setText(span);

        findView(R.id.iv_close).setOnClickListener(this);
        findView(R.id.tv_cancel).setOnClickListener(this);
        findView(R.id.tv_confirm).setOnClickListener(this);

        TextView storageSelectText = (TextView) findView(R.id.tv_select_storage);
        TextView regionSelectText = (TextView) findView(R.id.tv_select_region);
        storageSelectText.setOnClickListener(this);
        regionSelectText.setOnClickListener(this);
        weightInput = (EditText) findView(R.id.et_weight);

        TextView companyText = (TextView) findView(R.id.tv_company);
        companyText.setOnClickListener(this);

        storagePicker = new StorageRegionPicker((BaseTitleActivity) context, new StorageRegionPicker.StorageRegionListener() {
            @Override
            public void onStorageSelected(StorageListEntity entity) {
                // A new storage blanks the region label, so the label cannot keep showing a region
                // picked under an earlier storage.
                storageSelectText.setText(entity == null ? "" : entity.getName());
                regionSelectText.setText("");
            }

            @Override
            public void onRegionSelected(RegionListEntity entity) {
                regionSelectText.setText(entity == null ? "" : entity.getName());
            }
        });

        emergencyCheck = (CheckBox) findView(R.id.cb_emergency);
        Drawable drawable = activity.getResources().getDrawable(R.mipmap.ic_arrow_down_black);
        // setCompoundDrawables draws with the drawable's own bounds, so without setBounds the
        // arrow would have zero size and not appear.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());

        ColorStateList textColorList = activity.getResources()
                .getColorStateList(R.color.text_color_gray_black);
        DrawableCompat.setTintList(DrawableCompat.wrap(drawable), textColorList);

        companyText.setCompoundDrawables(null, null, drawable, null);
        // The company field starts disabled and is enabled only while the emergency box is
        // checked.
        companyText.setEnabled(false);
        emergencyCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // companyPicker is read when the box is toggled, which happens after the
                // constructor assigns it below. Switching mode clears the company, storage and
                // region, because onClick loads one company's storages in one mode and all
                // storages in the other.
                companyText.setEnabled(isChecked ? true : false);
                companyText.setText("");
                companyPicker.reset();
                storageSelectText.setText("");
                regionSelectText.setText("");
                storagePicker.reset();
            }
        });

        companyPicker = new EmergencyCompanyPicker((BaseTitleActivity) context, new EmergencyCompanyPicker.EmergencyCompanySelectedListener() {
            @Override
            public void onCompanySelected(EmergencyCompanyEntity entity) {
                // A different company clears the storage and region, since in emergency mode the
                // storage list is loaded by this company's ID.
                companyText.setText(entity == null ? "" : entity.getName());
                storageSelectText.setText("");
                regionSelectText.setText("");
                storagePicker.reset();
            }
        });

    }

    public void setListener(OnSubmitListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_close:
            case R.id.tv_cancel:
                dismiss();
                break;
            case R.id.tv_select_storage:
                // In emergency mode the storage list needs a company ID, so with no company chosen
                // the click only shows a prompt and returns.
                if (emergencyCheck.isChecked()) {
                    if (companyPicker.getSelectedCompany() == null) {
                        ToastUtils.show("请选择应急处置企业");
                        return;
                    }
                    storagePicker.loadStorages(companyPicker.getSelectedCompany().getCompanyId());
                } else {
                    storagePicker.loadAllStorages();
                }
                break;
            case R.id.tv_select_region:
                // Regions load with no check here; a missing storage or region is caught at
                // confirm.
                storagePicker.loadRegions();
                break;
            case R.id.tv_confirm:
                if (listener != null) {
                    System.out.println("dsdsds");
                    String msg = "";
                    // Checks run company (emergency mode only), then storage, then region, and
                    // only the first missing item is reported; in emergency mode with nothing
                    // chosen, the company prompt is the one shown.
                    if (emergencyCheck.isChecked() && companyPicker.getSelectedCompany() == null) {
                        msg = "请选择应急处置企业";
                    } else if (storagePicker.getSelectedStorage() == null) {
                        msg = "请先选择仓库";
                    } else if (storagePicker.getSelectedRegion() == null) {
                        msg = "请先选择分区";
                    } else {
                        // companyId is null when no company is selected; weight is the trimmed
                        // input and may be empty, as it is not validated.
                        listener.onSubmit(this,
                                companyPicker.getSelectedCompany() == null ? null : companyPicker.getSelectedCompany().getCompanyId(),
                                storagePicker.getSelectedStorage().getId(),
                                storagePicker.getSelectedRegion().getId(), weightInput.getText().toString().trim());
                        // This break skips the toast below, which runs only after a failed check.
                        break;
                    }

                    ToastUtils.show(msg);
                }
                break;
            case R.id.tv_company:
                companyPicker.loadCompanies();
                break;
            default:
                break;
        }
    }

    public interface OnSubmitListener {
        void onSubmit(EndingConfirmDialog dialog, String companyId, String storageId, String regionId, String weight);
    }
}
