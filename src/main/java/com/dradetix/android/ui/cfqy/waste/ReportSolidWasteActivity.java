/*
 * Form screen for a monthly general solid-waste report that either creates a new report or edits
 * one passed in through the launching intent. start and startWithEntity launch it for a result.
 * When the intent carries a WasteReportEntity under "data", initView prefills the fields and save
 * calls the update endpoint; otherwise save calls the create endpoint. The waste type comes from a
 * WasteSelector set up in initData, whose listener writes the chosen label into the name field,
 * and the month comes from a year-month picker. After a successful request it sets RESULT_OK and
 * finishes so the caller can reload.
 */
package com.dradetix.android.ui.cfqy.waste;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.dradetix.android.R;
import com.dradetix.android.api.InstanceCache;
import com.dradetix.android.api.WasteRepository;
import com.dradetix.android.app.ResponseObserver;
import com.dradetix.android.app.util.DatePickerUtils;
import com.dradetix.android.app.util.WasteSelector;
import com.dradetix.android.entity.StatusEntity;
import com.dradetix.android.entity.WasteReportEntity;
import com.dradetix.android.entity.request.ReportSolidWasteRequest;
import com.dradetix.android.entity.response.BaseResponse;
import com.dradetix.baseproject.base.BaseTitleActivity;
import com.dradetix.baseproject.util.ToastUtils;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;

import io.reactivex.disposables.Disposable;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class ReportSolidWasteActivity extends BaseTitleActivity {

    /**
     * Created in initData and holds the current waste selection; both submit paths read
     * getSelectedSolidWaste from it, so save relies on initData having run.
     */
    private WasteSelector statusPicker;

    /**
     * Opens the form empty, in create mode; code is the request code the caller gets back in
     * onActivityResult.
     */
    public static void start(Activity context, int code) {
        Intent starter = new Intent(context, ReportSolidWasteActivity.class);
        context.startActivityForResult(starter, code);
    }

    /**
     * Stores entity under "data", the key getEditEntity reads, which switches the form into edit
     * mode.
     */
    public static void startWithEntity(Activity context, int code, WasteReportEntity entity) {
        Intent starter = new Intent(context, ReportSolidWasteActivity.class);
        starter.putExtra("data", entity);
        context.startActivityForResult(starter, code);
    }

    @BindView(R.id.tv_name)
    TextView mTvName;
    @BindView(R.id.ll_name)
    LinearLayout mLlName;
    @BindView(R.id.tv_date)
    TextView mTvDate;
    @BindView(R.id.ll_date)
    LinearLayout mLlDate;
    @BindView(R.id.et_weight)
    EditText mEtWeight;
    @BindView(R.id.et_handle)
    EditText mEtHandle;
    @BindView(R.id.tv_save)
    TextView mTvSave;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_add_joint_supply;
    }

    @Override
    protected void initView() {
        // Edit mode prefills the fields; the name label is left empty when hazardousWasteType is
        // null.
        if (getEditEntity() != null) {
            if (getEditEntity().hazardousWasteType != null) {
                // Only the label is filled; the selector itself stays unselected, so submitUpdate
                // sends no type unless the user picks a new one.
                mTvName.setText(getEditEntity().hazardousWasteType.getValue());
            }
            mTvDate.setText(getEditEntity().reportYearMonth);
            mEtHandle.setText(getEditEntity().dispositionAndDisposition);
            mEtWeight.setText(getEditEntity().getMonthOutput());
        }
    }

    @Override
    protected void initData() {
        statusPicker = new WasteSelector(this);
        // The listener only updates the label; the selection itself is read back from statusPicker
        // at save time.
        statusPicker.setSolidWasteListener(entity -> showWasteType(entity));
    }

    private void showWasteType(StatusEntity entity) {
        mTvName.setText(entity.getValue());
    }

    @Override
    public String getTitleText() {
        return "一般固废上报";
    }

    @OnClick({R.id.ll_date, R.id.ll_name, R.id.tv_save})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_date:
                // The picker opens at the current time, and the result is written as a four-digit
                // year, a dash and a two-digit month, the same text later sent as reportYearMonth.
                DatePickerUtils.showYearMonthPicker(this, new OnTimeSelectListener() {
                    @Override
                    public void onTimeSelect(Date date, View v) {
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM", Locale.getDefault());
                        mTvDate.setText(sdf.format(date));
                    }
                }, Calendar.getInstance(), getContentContainer());
                break;
            case R.id.ll_name:
                // The choice made here reaches the screen only through the listener registered in
                // initData.
                statusPicker.loadSolidWastes();
                break;
            case R.id.tv_save:
                // The mode is chosen by whether the intent carries an entity, the same test
                // initView uses.
                if (getEditEntity() == null) {
                    submitNew();
                } else {
                    submitUpdate();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Reads the extra again on each call instead of caching it; null means create mode.
     */
    private WasteReportEntity getEditEntity() {
        return (WasteReportEntity) getIntent().getSerializableExtra("data");
    }

    private void submitNew() {
        // The checks run in form order and stop at the first empty field, so the user sees one
        // message at a time; the weight is sent as typed text with no numeric check.
        if (statusPicker.getSelectedSolidWaste() == null) {
            ToastUtils.showToast("请先选择固废！");
            return;
        }

        if (TextUtils.isEmpty(mTvDate.getText().toString())) {
            ToastUtils.showToast("请先选择日期！");
            return;
        }

        if (TextUtils.isEmpty(mEtWeight.getText().toString())) {
            ToastUtils.showToast("请先填写重量！");
            return;
        }

        if (TextUtils.isEmpty(mEtHandle.getText().toString())) {
            ToastUtils.showToast("请先输入处置去向！");
            return;
        }

        ReportSolidWasteRequest request = new ReportSolidWasteRequest();
        // The request carries the selection's name, while the label on screen shows its value.
        request.hazardousWasteType = statusPicker.getSelectedSolidWaste().getName();
        request.reportYearMonth = mTvDate.getText().toString();
        request.monthOutput = mEtWeight.getText().toString();
        request.dispositionAndDisposition = mEtHandle.getText().toString();

        // Loading shows when the request is subscribed, and doFinally hides it after either
        // success or error; failures go to ResponseObserver's own handling.
        InstanceCache.getInstance(WasteRepository.class)
                .submitSolidWasteReport(request)
                .doOnSubscribe(disposable -> showSubmitting(disposable))
                .doFinally(() -> hideLoading())
                .subscribe(new ResponseObserver<BaseResponse>(this) {
                    @Override
                    protected void onSuccess(BaseResponse response) {
                        ToastUtils.showToast("上报成功！");
                        setResult(RESULT_OK);
                        finish();
                    }
                });
    }

    /**
     * Edit mode checks only the weight; the date and disposal text are sent as they stand, even
     * when empty.
     */
    private void submitUpdate() {
        if (TextUtils.isEmpty(mEtWeight.getText().toString())) {
            ToastUtils.showToast("请先填写重量！");
            return;
        }

        ReportSolidWasteRequest request = new ReportSolidWasteRequest();
        // id ties the request to the report being edited.
        request.id = getEditEntity().id;
        request.monthOutput = mEtWeight.getText().toString();
        request.reportYearMonth = mTvDate.getText().toString();
        request.dispositionAndDisposition = mEtHandle.getText().toString();
        if (statusPicker.getSelectedSolidWaste() != null) {
            request.hazardousWasteType = statusPicker.getSelectedSolidWaste().getName();
        }

        InstanceCache.getInstance(WasteRepository.class)
                .updateSolidWasteReport(request)
                .doOnSubscribe(disposable -> showUpdating(disposable))
                .doFinally(() -> hideLoading())
                .subscribe(new ResponseObserver<BaseResponse>(this) {
                    @Override
                    protected void onSuccess(BaseResponse response) {
                        ToastUtils.showToast("更新成功！");
                        setResult(RESULT_OK);
                        finish();
                    }
                });
    }

    /**
     * The disposable is ignored; the parameter and throws clause let this be used as the
     * doOnSubscribe consumer.
     */
    private void showUpdating(Disposable disposable) throws Exception {
        showLoading();
    }

    private void showSubmitting(Disposable disposable) throws Exception {
        showLoading();
    }
}
