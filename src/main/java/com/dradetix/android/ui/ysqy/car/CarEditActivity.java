/*
 * Screen for adding a new car or editing an existing one, chosen by the "type" intent extra: "add"
 * means add mode and any other value means edit mode. In edit mode the car arrives as a sticky
 * CarEvent, which EventBus delivers on the main thread while initView registers, so the form is
 * filled before the null check runs. Clicks go through onViewClicked to one of three actions: a
 * date picker, a status picker loaded from the server, or a save that checks the fields and calls
 * addCars or updateCars on TransportPresenter. A successful save posts RefreshEvent and closes the
 * screen once the user confirms the dialog.
 */
package com.dradetix.android.ui.ysqy.car;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.dradetix.android.R;
import com.dradetix.android.api.InstanceCache;
import com.dradetix.android.api.TransportPresenter;
import com.dradetix.android.app.ResponseObserver;
import com.dradetix.android.entity.YsqyCarsEntity;
import com.dradetix.android.entity.YsqyEnumsEntity;
import com.dradetix.android.entity.request.AddCarsRequest;
import com.dradetix.android.entity.response.BaseResponse;
import com.dradetix.android.ui.ysqy.KeyboardUtils;
import com.dradetix.android.ui.ysqy.TimeUtils;
import com.dradetix.android.ui.ysqy.event.CarEvent;
import com.dradetix.android.ui.ysqy.event.RefreshEvent;
import com.dradetix.baseproject.base.BaseTitleActivity;
import com.dradetix.baseproject.util.ToastUtils;
import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.bigkoo.pickerview.view.TimePickerView;

import io.reactivex.disposables.Disposable;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CarEditActivity extends BaseTitleActivity {
    /**
     * Mode read from the intent in getTitleText, where "add" hides the status row and picks
     * submitAdd. It stays null until getTitleText runs, yet initView and onViewClicked call equals
     * on it.
     */
    private String type;
    /**
     * Built on first use in showDatePicker and reused afterwards, so its range end stays fixed at
     * the moment of that first build.
     */
    private TimePickerView timePicker;
    /**
     * Car being edited, set only from a sticky CarEvent. It stays null in add mode or when no
     * event was posted, and then the form starts empty.
     */
    private YsqyCarsEntity car;

    @BindView(R.id.et_plate)
    EditText etPlate;
    @BindView(R.id.et_brand_type)
    EditText etBrandType;
    @BindView(R.id.et_car_type)
    EditText etCarType;
    @BindView(R.id.et_dead_weight)
    EditText etDeadWeight;
    @BindView(R.id.tv_register_time)
    TextView tvRegisterTime;
    @BindView(R.id.tv_car_status)
    TextView tvCarStatus;
    @BindView(R.id.ll_car_status)
    LinearLayout llCarStatus;
    @BindView(R.id.et_gps_num)
    EditText et_gps_num;

    /**
     * Edit mode needs a sticky CarEvent posted beforehand, since onEvent is the only place car
     * gets set.
     */
    public static void start(Context context, String type) {
        Intent intent = new Intent(context, CarEditActivity.class);
        intent.putExtra("type", type);
        ToastUtils.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_car_edit;
    }

    @Override
    protected void initView() {
        // Registering hands any pending sticky CarEvent to onEvent, which sets car, so this call
        // must come before the car != null check below.
        EventBus.getDefault().register(this);
        llCarStatus.setVisibility(type.equals("add") ? View.GONE : View.VISIBLE);
        if (car != null) {
            etPlate.setText(car.carNo);
            etBrandType.setText(car.brand);
            etCarType.setText(car.type);
            etDeadWeight.setText(String.valueOf(car.getLoadingCapacity()));
            tvRegisterTime.setText(car.registerTime);
            // The row shows the status's display value, but its name goes into the tag, and the
            // tag is what submitEdit sends.
            tvCarStatus.setText(car.carStatus.value);
            tvCarStatus.setTag(car.carStatus.name);
            et_gps_num.setText(car.gpsNo);
        }
    }

    @Override
    protected void initData() {

    }

    @Override
    public String getTitleText() {
        // This is the only place type is assigned, so a missing "type" extra leaves it null and
        // every later equals call on it throws.
        type = getIntent().getStringExtra("type");
        return type.equals("add") ? "车辆新增" : "车辆编辑";
    }

    @OnClick({R.id.ll_register_time, R.id.btn_save, R.id.ll_car_status})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_register_time:
                showDatePicker(tvRegisterTime);
                break;
            case R.id.ll_car_status:
                showCarStatusPicker();
                break;
            case R.id.btn_save:
                // Any value other than "add" leads to submitEdit.
                if (type.equals("add"))
                    submitAdd();
                else
                    submitEdit();
                break;
        }
    }

    /**
     * Always called with tvRegisterTime, whose text is both the starting date and the target of
     * the chosen date.
     */
    private void showDatePicker(View view) {
        KeyboardUtils.hideKeyboard(this);
        Calendar selectedDate = Calendar.getInstance();
        if (view instanceof TextView) {
            // When parseDateTime returns null, as the check allows, selectedDate stays on the
            // current date.
            Date date = TimeUtils.parseDateTime(((TextView) view).getText().toString().trim());
            if (date != null) {
                selectedDate.setTime(date);
            }
        }
        // The picker is built once, so its listener, styling and range are set only here.
        if (timePicker == null) {
            Calendar startDate = Calendar.getInstance();
            // Calendar months are zero-based, so this is 1 January 1900. The end date is the
            // current moment, so future dates cannot be picked.
            startDate.set(1900, 0, 1);
            Calendar endDate = Calendar.getInstance();
            // The listener writes into whichever view was passed to show() and casts it to
            // TextView. The boolean array keeps only the year, month and day wheels.
            timePicker = new TimePickerBuilder(this, new OnTimeSelectListener() {
                @Override
                public void onTimeSelect(Date date, View v) {
                    ((TextView) v).setText(TimeUtils.formatDateTime(date));
                }
            })
                    .setType(new boolean[]{true, true, true, false, false, false})
                    .setCancelText("取消")
                    .setSubmitText("确认")
                    .setTitleText("选择日期")
                    .setContentTextSize(18)
                    .setSubCalSize(16)
                    .setDividerColor(ContextCompat.getColor(this, R.color.light_gray))
                    .setTitleBgColor(ContextCompat.getColor(this, R.color.bgColor))
                    .setSubmitColor(ContextCompat.getColor(this, R.color.button_normal_color))
                    .setCancelColor(ContextCompat.getColor(this, R.color.button_normal_color))
                    .setDate(selectedDate)
                    .setRangDate(startDate, endDate)
                    .setOutSideCancelable(false)
                    .setDecorView((ViewGroup) findViewById(android.R.id.content))
                    .build();
        } else {
            // A reused picker keeps its listener and range and only moves to the date read above.
            timePicker.setDate(selectedDate);
        }
        // The view passed here comes back as v in onTimeSelect.
        timePicker.show(view);
    }

    /**
     * Reads the form, checks it, and sends a new car with no status, since the status row is
     * hidden in add mode.
     */
    private void submitAdd() {
        String plate = etPlate.getText().toString().trim();
        String brand = etBrandType.getText().toString().trim();
        // This local type hides the mode field and holds the car-type text, while the field alone
        // decides add versus edit.
        String type = etCarType.getText().toString().trim();
        String weight = etDeadWeight.getText().toString().trim();
        String register = tvRegisterTime.getText().toString().trim();
        String gpsNo = et_gps_num.getText().toString().trim();
        // Checks run in form order and stop at the first empty field with a single toast. The GPS
        // number is optional, and the weight is checked only for emptiness before being sent as
        // text.
        if (TextUtils.isEmpty(plate)) {
            ToastUtils.showToast("请输入车牌号");
            return;
        }
        if (TextUtils.isEmpty(brand)) {
            ToastUtils.showToast("请输入品牌型号");
            return;
        }
        if (TextUtils.isEmpty(type)) {
            ToastUtils.showToast("请输入车型");
            return;
        }
        if (TextUtils.isEmpty(weight)) {
            ToastUtils.showToast("请输入载重量");
            return;
        }
        if (TextUtils.isEmpty(register)) {
            ToastUtils.showToast("请选择注册时间");
            return;
        }

        AddCarsRequest req = new AddCarsRequest(plate, brand, type, weight, register);
        // gpsNo is not a constructor argument, so it is set on the field, and a blank GPS entry
        // goes out as an empty string.
        req.gpsNo=gpsNo;
        // doOnSubscribe shows the loading view when the request starts, and doFinally hides it
        // after success, error or disposal.
        InstanceCache.getInstance(TransportPresenter.class)
                .addCars(req)
                .doOnSubscribe(disposable -> showAddLoading(disposable))
                .doFinally(this::hideLoading)
                .subscribe(new ResponseObserver<BaseResponse>(CarEditActivity.this) {
                    @Override
                    protected void onSuccess(BaseResponse response) {
                        // Posted before the dialog, so any RefreshEvent subscriber can reload
                        // while this screen is still open.
                        EventBus.getDefault().post(new RefreshEvent());
                        // The dialog cannot be cancelled, so the screen closes only through its
                        // button.
                        new AlertDialog.Builder(CarEditActivity.this)
                                .setTitle("提示")
                                .setMessage("新增成功")
                                .setCancelable(false)
                                .setPositiveButton("确定", (dialog, which) -> {
                                    CarEditActivity.this.finish();
                                }).show();
                    }
                });
    }

    /**
     * Runs the same field checks as submitAdd, then also needs a status name in the tag and a
     * loaded car before it calls updateCars.
     */
    private void submitEdit() {
        String plate = etPlate.getText().toString().trim();
        String brand = etBrandType.getText().toString().trim();
        String type = etCarType.getText().toString().trim();
        String weight = etDeadWeight.getText().toString().trim();
        String register = tvRegisterTime.getText().toString().trim();
        if (TextUtils.isEmpty(plate)) {
            ToastUtils.showToast("请输入车牌号");
            return;
        }
        if (TextUtils.isEmpty(brand)) {
            ToastUtils.showToast("请输入品牌型号");
            return;
        }
        if (TextUtils.isEmpty(type)) {
            ToastUtils.showToast("请输入车型");
            return;
        }
        if (TextUtils.isEmpty(weight)) {
            ToastUtils.showToast("请输入载重量");
            return;
        }
        if (TextUtils.isEmpty(register)) {
            ToastUtils.showToast("请选择注册时间");
            return;
        }
        // A null tag means no status came from the car and none was picked. An empty name gets the
        // same toast below.
        if (tvCarStatus.getTag() != null) {
            String carStatus = (String) tvCarStatus.getTag();
            String gpsNo = et_gps_num.getText().toString().trim();
            if (TextUtils.isEmpty(carStatus)) {
                ToastUtils.showToast("请选择车辆状态");
                return;
            }
            // Checked after the status, so an edit screen opened without a CarEvent but with a
            // picked status stops here and never reads car.id.
            if (car == null) {
                ToastUtils.showToast("车辆信息缺失");
                return;
            }
            // car.id goes both into the request body and into the path argument of updateCars.
            AddCarsRequest req = new AddCarsRequest(car.id, plate, brand, type, weight, register, carStatus);
            req.gpsNo = gpsNo;
            InstanceCache.getInstance(TransportPresenter.class)
                    .updateCars(car.id, req)
                    .doOnSubscribe(disposable -> showEditLoading(disposable))
                    .doFinally(this::hideLoading)
                    .subscribe(new ResponseObserver<BaseResponse>(CarEditActivity.this) {
                        @Override
                        protected void onSuccess(BaseResponse response) {
                            EventBus.getDefault().post(new RefreshEvent());
                            new AlertDialog.Builder(CarEditActivity.this)
                                    .setTitle("提示")
                                    .setMessage("修改成功")
                                    .setCancelable(false)
                                    .setPositiveButton("确定", (dialog, which) -> {
                                        CarEditActivity.this.finish();
                                    }).show();
                        }
                    });
        } else {
            ToastUtils.showToast("请选择车辆状态");
        }
    }

    /**
     * The parameter and throws clause fit the Consumer of Disposable that doOnSubscribe accepts.
     * showEditLoading and showStatusLoading follow the same shape.
     */
    private void showAddLoading(Disposable disposable) throws Exception {
        showLoading();
    }

    private void showEditLoading(Disposable disposable) throws Exception {
        showLoading();
    }

    private void showCarStatusPicker() {
        KeyboardUtils.hideKeyboard(this);
        // The status list is fetched again each time the row is tapped, and every response builds
        // a fresh picker.
        InstanceCache.getInstance(TransportPresenter.class)
                .listCarStatusEnums()
                .doOnSubscribe(disposable -> showStatusLoading(disposable))
                .doFinally(this::hideLoading)
                .subscribe(new ResponseObserver<BaseResponse<List<YsqyEnumsEntity>>>(CarEditActivity.this) {
                    @Override
                    protected void onSuccess(BaseResponse<List<YsqyEnumsEntity>> response) {
                        OptionsPickerView pvOptions = new OptionsPickerBuilder(CarEditActivity.this, (options1, options2, options3, v) -> {
                            // options1 is the index into the single-column list set below, so the
                            // same response data gives both the shown text and the name stored in
                            // the tag.
                            tvCarStatus.setText(response.getData().get(options1).getPickerViewText());
                            tvCarStatus.setTag(response.getData().get(options1).name);
                        }).setCancelText("取消")
                                .setSubmitText("确认")
                                .setContentTextSize(16)
                                .setSubCalSize(15)
                                .setDividerColor(ContextCompat.getColor(CarEditActivity.this, R.color.light_gray))
                                .setTitleBgColor(ContextCompat.getColor(CarEditActivity.this, R.color.bgColor))
                                .setSubmitColor(ContextCompat.getColor(CarEditActivity.this, R.color.button_normal_color))
                                .setCancelColor(ContextCompat.getColor(CarEditActivity.this, R.color.button_normal_color))
                                .setDecorView((ViewGroup) findViewById(android.R.id.content))
                                .build();
                        pvOptions.setPicker(response.getData());
                        pvOptions.show();
                    }
                });
    }

    private void showStatusLoading(Disposable disposable) throws Exception {
        showLoading();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the register call in initView, so EventBus drops its reference to the finished
        // activity.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Sticky with MAIN mode, so a CarEvent posted before this screen existed is still delivered
     * once the screen registers.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onEvent(CarEvent event) {
        // Removing the sticky event stops a later instance, such as one opened in add mode, from
        // being filled with this car.
        EventBus.getDefault().removeStickyEvent(event);
        car = event.car;
    }
}
