/*
 * Lets the user pick a date range with one DatePicker in two steps. The first confirm stores the
 * picked day as startDate and relabels the title and the button. The second confirm stores
 * endDate, hands both dates to the listener and dismisses. The step is read from the button's
 * text, so the layout must start with the button labeled 下一步; dates are built as year-month-day
 * with a two-digit month and day.
 */
package com.dradetix.android.ui.widget.dialog;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.TextView;

import com.dradetix.android.R;
import com.dradetix.baseproject.app.BaseDialog;

public class DatePickerDialog extends BaseDialog implements View.OnClickListener {

    private TextView titleView;
    private DatePicker datePicker;
    private Button confirmButton;
    private OnDateSelectedListener listener;
    /**
     * Stays empty until the first confirm and is written only in onClick.
     */
    private String startDate = "";
    private String endDate = "";


    public DatePickerDialog(Activity activity, OnDateSelectedListener listener) {
        super(activity, R.layout.dialog_select_date, true);
        this.listener = listener;
        titleView = (TextView) findView(R.id.tv_title);
        datePicker = (DatePicker) findView(R.id.date_picker);
        confirmButton = (Button) findView(R.id.bt_confirm);
        confirmButton.setOnClickListener(this);
    }

    public interface OnDateSelectedListener {
        void onDateSelected(String startDate, String endDate);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.bt_confirm) {
            String year = String.valueOf(datePicker.getYear());
            // DatePicker months are 0-based, so 1 is added before padding: month index 1 becomes
            // "02" and index 10 becomes "11"; days are padded the same way without the shift.
            String month = datePicker.getMonth() + 1 < 10 ? "0" + (datePicker.getMonth() + 1) : String.valueOf(datePicker.getMonth() + 1);
            String day = datePicker.getDayOfMonth() < 10 ? "0" + datePicker.getDayOfMonth() : String.valueOf(datePicker.getDayOfMonth());
            String date = year + "-" + month + "-" + day;
            // The button label is the only step state; after it switches to 确定, the next click
            // takes the else branch.
            if (confirmButton.getText().toString().equals("下一步")) {
                startDate = date;
                titleView.setText("请选择结束时间");
                confirmButton.setText("确定");
            } else {
                endDate = date;
                if (listener != null) {
                    listener.onDateSelected(startDate, endDate);
                }
                // The title and the button are not restored, so showing this same instance again
                // resumes at the end-date step.
                dismiss();
            }
        }
    }
}
