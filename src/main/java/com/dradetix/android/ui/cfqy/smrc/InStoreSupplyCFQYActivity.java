/*
 * Adds a back-entry time to the scanned in-store form: initView first runs the parent setup, then
 * pre-fills the time with midnight on the 1st of the month before the company's creation date.
 * Tapping the date row opens a picker that starts from the current text and writes the chosen time
 * back in the same pattern. submitStoreInfo checks storage, region and time in that order, then
 * submits the scanned QR fields with the chosen storage, region and time text, showing loading
 * until the call ends.
 */
package com.dradetix.android.ui.cfqy.smrc;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dradetix.android.R;
import com.dradetix.android.api.InstanceCache;
import com.dradetix.android.api.WasteRepository;
import com.dradetix.android.app.util.AccessUtils;
import com.dradetix.android.app.util.DatePickerUtils;
import com.dradetix.android.entity.CompanyInfoEntity;
import com.dradetix.baseproject.util.LogUtils;
import com.dradetix.baseproject.util.ToastUtils;

import io.reactivex.disposables.Disposable;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 入库信息-补录
 */
public class InStoreSupplyCFQYActivity extends InStoreInfoCFQYActivity {

    LinearLayout dateLayout;

    TextView dateText;

    /**
     * The parse pattern matches both the picker's output and the unpadded pre-filled text, because
     * SimpleDateFormat accepts one-digit month and day values when parsing.
     */
    private void showDateTimePicker(View view){
        Calendar calendar = Calendar.getInstance();
        Date date;
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss", Locale.getDefault());
        try {
            date = simpleDateFormat.parse(dateText.getText().toString());
        } catch (ParseException e) {
            e.printStackTrace();
            date = null;
        }
        // When the text is empty or unparseable, the calendar keeps the current time, so the
        // picker opens at now.
        if(date ==null ){

        }else {
            calendar.setTime(date);
        }
        // The same formatter is handed to the callback, so a picked value is written in the
        // pattern this method parses on the next open.
        DatePickerUtils.showDateTimePicker(this, (date1, view1) -> onDatePicked(simpleDateFormat, date1, view1), calendar,
                (ViewGroup) findViewById(android.R.id.content));
    }

    private void onDatePicked(SimpleDateFormat simpleDateFormat, Date date, View view) {
            dateText.setText(simpleDateFormat.format(date));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_in_store_supply_cfqy;
    }

    @Override
    protected void initView() {
        super.initView();
        dateLayout = findViewById(R.id.ll_date);
        dateText = findViewById(R.id.tv_date);
        dateLayout.setOnClickListener(this::showDateTimePicker);
        CompanyInfoEntity company = AccessUtils.getCompanyInfo();
        // A missing company or empty createTime leaves the layout's own date text; any parse
        // failure is caught below with the same result.
        if(company != null && TextUtils.isEmpty(company.createTime) == false){
            try {
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
                Date rawDate = sdf.parse(company.createTime);
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(rawDate);
                // Subtracting a month before forcing day 1 lets Calendar roll the year, so a
                // January createTime gives December 1 of the previous year.
                calendar.add(Calendar.MONTH,-1);
                calendar.set(Calendar.DAY_OF_MONTH,1);
                int year = calendar.get(Calendar.YEAR);
                // Calendar.MONTH is zero-based, hence the +1 for display.
                int month = calendar.get(Calendar.MONTH) + 1;
                int day = calendar.get(Calendar.DAY_OF_MONTH);
                // The %d fields are not zero-padded, so a March start shows as year/3/1 00:00:00;
                // showDateTimePicker still parses this.
                dateText.setText(String.format(Locale.getDefault(), "%d/%d/%d 00:00:00",year,month,day));
                LogUtils.debug("********" + company.createTime + "**转换后" + dateText.getText().toString());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Adapts showLoading to the Consumer shape doOnSubscribe needs; the disposable is ignored.
     */
    private void showLoadingOnSubscribe(Disposable disposable) throws Exception {
        showLoading();
    }

    @Override
    public void submitStoreInfo() {
        // picker and qrEntity come from the parent screen; each failed check shows a toast and
        // stops before any request.
        if(picker.getSelectedStorage() == null) {
            ToastUtils.showToast("请先选择仓库！");
            return;
        }
        if(picker.getSelectedRegion() == null) {
            ToastUtils.showToast("请先选择分区！");
            return;
        }
        if(TextUtils.isEmpty(dateText.getText().toString())){
            ToastUtils.showToast("请先选择补录时间！");
            return;
        }
        String storageId = picker.getSelectedStorage().getId();
        String regionId = picker.getSelectedRegion().getId();
        // The time is sent exactly as displayed, as the last argument; doFinally hides the loading
        // view after success, error or disposal, and the result goes to the parent's store
        // subscriber.
        InstanceCache.getInstance(WasteRepository.class)
                .submitStorageWaste(qrEntity.id,qrEntity.wei,qrEntity.op,qrEntity.time,qrEntity.sn,storageId,regionId,dateText.getText().toString())
                .doOnSubscribe(disposable -> showLoadingOnSubscribe ( disposable ))
                .doFinally(this::hideLoading)
                .subscribe(createStoreSubscriber());
    }
}
