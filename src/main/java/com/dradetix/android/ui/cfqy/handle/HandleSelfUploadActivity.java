/*
 * Lets the user report one waste self-use or self-handling record: either a new one, or an edit of
 * a ManagmentEntity passed in by start. initData fills the form from that entity. The
 * WasteSelector callback fills in the waste name and builds the allowed type options into
 * useTypes. onViewClicked sends each tap to the waste selector, the date picker, the type dialog
 * or submit. submit checks four text fields in order, then calls submitWasteTransfer for a new
 * record or submitWasteOutbound for an existing one, with loading shown while the request runs; on
 * success it sets result code 0x555 with an "isok" extra and finishes.
 */
package com.dradetix.android.ui.cfqy.handle;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.dradetix.android.R;
import com.dradetix.android.api.InstanceCache;
import com.dradetix.android.api.WasteRepository;
import com.dradetix.android.app.ResponseObserver;
import com.dradetix.android.app.util.WasteSelector;
import com.dradetix.android.entity.IndustryParentEntity;
import com.dradetix.android.entity.WasteInfoEntity;
import com.dradetix.android.entity.report.ManagmentEntity;
import com.dradetix.android.entity.response.BaseResponse;
import com.dradetix.android.ui.cfqy.handle.datepicker.TypePickerDialog;
import com.dradetix.android.ui.ysqy.TimeUtils;
import com.dradetix.baseproject.base.BaseTitleActivity;
import com.dradetix.baseproject.util.ToastUtils;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class HandleSelfUploadActivity extends BaseTitleActivity {
    @BindView(R.id.tv_waste)
    TextView mTvWaste;
    @BindView(R.id.ll_waste)
    LinearLayout mLlWaste;
    @BindView(R.id.et_weight)
    EditText mEtWeight;
    @BindView(R.id.tv_date)
    TextView mTvDate;
    @BindView(R.id.ll_date)
    LinearLayout mLlDate;
    @BindView(R.id.tv_save)
    TextView mTvSave;
    /**
     * Built on the first date tap and reused after that; showTimePicker resets its date before
     * every show.
     */
    private com.bigkoo.pickerview.view.TimePickerView timePicker;
    private WasteSelector wasteSelector;
    @BindView(R.id.tv_type)
    TextView mTvType;
    /**
     * Type options taken from the last waste picked in this session. It is null until a waste is
     * chosen, then a list of zero, one or two entries. onViewClicked uses it to show a fixed list,
     * skip the dialog or let the dialog load its own options.
     */
    private List<IndustryParentEntity> useTypes;

    /**
     * Opens the form for a result from a fragment. With a null data extra, getReportData returns
     * null and submit creates a new record; on success the fragment gets reqCode back with result
     * code 0x555.
     */
    public static void start(Fragment from, ManagmentEntity data, int reqCode) {
        Intent intent = new Intent(from.getActivity(), HandleSelfUploadActivity.class);
        intent.putExtra("data", data);
        from.startActivityForResult(intent, reqCode);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_handle_self_upload;
    }

    @Override
    protected void initView() {
        // Runs each time the user picks a waste and rebuilds useTypes from that waste's self-use
        // and self-handle flags. mTvType is always either refilled or emptied, so a type picked
        // for an earlier waste never carries over.
        wasteSelector = new WasteSelector(this, new WasteSelector.WasteInfoListener() {
            @Override
            public void onWasteInfoSelected(WasteInfoEntity selectedWateInfo) {
                mTvWaste.setText(selectedWateInfo.getName());
                useTypes = null;
                boolean isSelfUse = selectedWateInfo.getIsSelfUse();
                boolean isSelfHandle = selectedWateInfo.getIsSelfHandle();
                // The self-use type goes first and the self-handle type second; a waste with both
                // flags yields two entries, and the user must then pick one in the dialog.
                useTypes = new ArrayList<>();
                if (isSelfUse) {
                    IndustryParentEntity useType = new IndustryParentEntity();
                    useType.value = selectedWateInfo.getUseType();
                    useType.description = selectedWateInfo.useTypeDesc;
                    useTypes.add(useType);
                }
                if (isSelfHandle) {
                    IndustryParentEntity useType = new IndustryParentEntity();
                    useType.value = selectedWateInfo.getHandleType();
                    useType.description = selectedWateInfo.handleTypeDesc;
                    useTypes.add(useType);
                }
                // With exactly one option the type is filled in by itself; for example, a waste
                // with only isSelfHandle true puts its handle type value in mTvType. With zero or
                // two options the field is emptied, so submit will ask for a choice.
                if (useTypes.size() == 1) {
                    IndustryParentEntity useType = useTypes.get(0);
                    mTvType.setText(useType.value + "");
                } else {
                    mTvType.setText("");
                }
            }
        });
    }

    @Override
    protected void initData() {
        // Present only when editing; a new record starts with a blank form.
        ManagmentEntity managmentEntity =  getReportData();
        if (managmentEntity !=null) {
            mTvWaste.setText(managmentEntity.hazardousWasteInfo.getName());
            // The stored weight is divided by 1000 for display, so a weight of 2500 shows as
            // "2.5"; submit sends the field text exactly as typed.
            mEtWeight.setText((managmentEntity.weight / 1000.0  ) + "");
            mTvDate.setText(managmentEntity.reportTime);
            mTvType.setText(managmentEntity.outPurpose + "");
        }
    }

    @Override
    public String getTitleText() {
        return "自行利用上报";
    }


    /**
     * Both subscribe hooks only show the loading indicator; the doFinally(hideLoading) added in
     * submit hides it again on success, error or dispose.
     */
    private void onCreateSubscribed(Disposable disposable) throws Exception {
        showLoading();
    }

    private void onUpdateSubscribed(Disposable disposable) throws Exception {
        showLoading();
    }

    /**
     * Reads the entity that start put under the "data" key; a null result is what makes submit
     * create a record instead of updating one.
     */
    private ManagmentEntity getReportData() {
        return (ManagmentEntity) getIntent().getSerializableExtra("data");
    }

    private void submit() {
        // The checks stop at the first empty field, in the order waste, weight, date, type, so
        // each tap shows at most one message.
        String msg = null;
        if (TextUtils.isEmpty(mTvWaste.getText().toString())) {
            msg = "请先选择危废！";
        } else if (TextUtils.isEmpty(mEtWeight.getText().toString())) {
            msg = "请先填写重量！";
        } else if (TextUtils.isEmpty(mTvDate.getText().toString())) {
            msg = "请先选择利用时间！";
        } else if (TextUtils.isEmpty(mTvType.getText().toString())) {
            msg = "请先选择利用处置方式！";
        }

        if (!TextUtils.isEmpty(msg)) {
            ToastUtils.showToast(msg);
        } else {
            ResponseObserver<BaseResponse> responseObserver = new ResponseObserver<BaseResponse>(this) {
                @Override
                protected void onSuccess(BaseResponse baseResponse) {
                    ToastUtils.showToast("上报成功！");
                    Intent intent = new Intent();
                    intent.putExtra("isok", "ok");
                    // The caller must look for this custom result code and the "isok" extra, not
                    // RESULT_OK.
                    setResult(0x555, intent);
                    finish();
                }
            };

            Observable<BaseResponse> observable;
            // No entity means a new record, sent with the selector's waste id plus the raw weight,
            // date and type text.
            if (getReportData() == null) {
                observable = InstanceCache.getInstance(WasteRepository.class)
                        .submitWasteTransfer(wasteSelector.getSelectedWasteInfo().getId(), mEtWeight.getText().toString(), mTvDate.getText().toString(),

                                mTvType.getText().toString())
                        .doOnSubscribe(this::onCreateSubscribed)
                        .doFinally(this::hideLoading);
            } else {
                // An edit keeps the record id, and falls back to the entity's original waste when
                // no new waste was picked in this session.
                observable = InstanceCache.getInstance(WasteRepository.class)
                        .submitWasteOutbound(getReportData().id,
                                (wasteSelector.getSelectedWasteInfo() == null
                                        ? getReportData().hazardousWasteInfo : wasteSelector.getSelectedWasteInfo()).getId(),
                                mEtWeight.getText().toString(), mTvDate.getText().toString(), mTvType.getText().toString())
                        .doOnSubscribe(this::onUpdateSubscribed)
                        .doFinally(this::hideLoading);
            }
            // Nothing is sent until this subscribe; the doOnSubscribe hook then shows loading
            // before the request starts.
            observable.subscribe(responseObserver);
        }
    }

    @OnClick({R.id.ll_waste, R.id.ll_date, R.id.ll_type, R.id.tv_save})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_waste:
                // Starts loading the waste list; the user's choice comes back through the listener
                // set in initView.
                wasteSelector.loadAllWasteInfo();
                break;
            case R.id.ll_date:
                // The weight EditText may still have the keyboard up, so it is dismissed before
                // the date picker is laid over the content view.
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(view, InputMethodManager.SHOW_FORCED);
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0); //强制隐藏键盘
                showTimePicker();
                break;
            case R.id.ll_type:

                // A new dialog is made for each tap, and its listener writes the picked option's
                // value into mTvType.
                TypePickerDialog dialog = new TypePickerDialog(this);
                dialog.setListener(new TypePickerDialog.OnTypeSelectedListener() {
                    @Override
                    public void onSelected(IndustryParentEntity industryParentEntity) {
                        if (industryParentEntity != null) {
                            mTvType.setText(industryParentEntity.value + "");
                        }
                    }
                });
                // useTypes stays null while editing or before any waste is picked, so then the
                // dialog fetches its own options. An empty list (a waste with neither flag) shows
                // no dialog at all.
                if (useTypes != null) {
                    if (useTypes.size() > 1) {
                        dialog.showWithList(useTypes);
                    } else if (useTypes.size() == 1) {
                        // the only option was already filled in when the waste was chosen
                        return;
                    }
                } else {
                    dialog.loadAndShow();
                }
                break;
            case R.id.tv_save:
                submit();
                break;
        }
    }

    private void showTimePicker() {
        // The picker opens on the date already in mTvDate when that text parses, otherwise on
        // today.
        Calendar nowCal = Calendar.getInstance();
        Date nowDate = TimeUtils.parseDateTime(mTvDate.getText().toString().trim());
        if (nowDate != null)
            nowCal.setTime(nowDate);
        if (timePicker == null) {
            // The range runs from 1 January 1900 (month 0 is January) up to the moment the picker
            // is first built, so later dates can't be chosen.
            Calendar startDate = Calendar.getInstance();
            startDate.set(1900, 0, 1);
            Calendar endDate = Calendar.getInstance();
            timePicker = new com.bigkoo.pickerview.builder.TimePickerBuilder(this, new com.bigkoo.pickerview.listener.OnTimeSelectListener() {
                @Override
                public void onTimeSelect(Date date, View v) {
                    // Only year, month and day wheels are shown, so the time part is always
                    // written as midnight: picking a day gives TimeUtils.formatDate's text for it
                    // followed by " 00:00:00".
                    mTvDate.setText(String.format(Locale.CHINA, "%s %s",
                            TimeUtils.formatDate(date),
                            "00:00:00"
                    ));
                }
            })
                    .setType(new boolean[] {true, true, true, false, false, false})
                    .setCancelText("取消")
                    .setSubmitText("确认")
                    .setTitleText("选择日期")
                    .setContentTextSize(18)
                    .setSubCalSize(16)
                    .setDividerColor(ContextCompat.getColor(this, R.color.light_gray))
                    .setTitleBgColor(ContextCompat.getColor(this, R.color.bgColor))
                    .setSubmitColor(ContextCompat.getColor(this, R.color.button_normal_color))
                    .setCancelColor(ContextCompat.getColor(this, R.color.button_normal_color))
                    .setDate(nowCal)
                    .isCyclic(true)
                    .setRangDate(startDate, endDate)
                    .setOutSideCancelable(false)
                    .setDecorView((ViewGroup) findViewById(android.R.id.content))
                    .build();
        }
        // Needed on every show, because the cached picker would otherwise keep the date it was
        // built with.
        timePicker.setDate(nowCal);
        timePicker.show();
    }

}
