/*
 * Screen for creating a driver record or editing an existing one, chosen by the "type" extra:
 * "add" creates, and any other value edits. In edit mode the record arrives as a sticky
 * DriverEvent, which EventBus delivers during the registration in initView, so the fields can be
 * prefilled right after. Tapping the position or user row fetches options from the server and
 * opens a single-column picker. The picker writes the choice to a TextView, with display text in
 * its text and the value to submit in its tag. Saving validates the inputs in a fixed order, sends
 * an add or update request, posts a RefreshEvent on success and closes after the user confirms a
 * dialog.
 */
package com.dradetix.android.ui.ysqy.personnel;

import android.content.Context;
import android.content.DialogInterface;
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
import com.dradetix.android.api.UserManagementService;
import com.dradetix.android.app.BaseObserver;
import com.dradetix.android.app.ResponseObserver;
import com.dradetix.android.entity.UserListEntity;
import com.dradetix.android.entity.YsqyCarDirverEntity;
import com.dradetix.android.entity.YsqyEnumsEntity;
import com.dradetix.android.entity.request.AddCarDriversRequest;
import com.dradetix.android.entity.response.BaseResponse;
import com.dradetix.android.ui.ysqy.KeyboardUtils;
import com.dradetix.android.ui.ysqy.event.DriverEvent;
import com.dradetix.android.ui.ysqy.event.RefreshEvent;
import com.dradetix.baseproject.base.BaseTitleActivity;
import com.dradetix.baseproject.util.ToastUtils;
import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.view.OptionsPickerView;

import io.reactivex.disposables.Disposable;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 人员新增和编辑
 */
public class PersonnelEditActivity extends BaseTitleActivity {
    @BindView(R.id.et_name)
    EditText etName;
    @BindView(R.id.et_car_no)
    EditText etCarNo;
    @BindView(R.id.et_phone)
    EditText etPhone;
    @BindView(R.id.tv_type)
    TextView tvType;
    @BindView(R.id.ll_type)
    LinearLayout llType;
    @BindView(R.id.et_certificate)
    EditText etCertificate;
    @BindView(R.id.et_driver_type)
    EditText etDriverType;
    @BindView(R.id.tv_car_status)
    TextView tvCarStatus;
    @BindView(R.id.ll_car_status)
    LinearLayout llCarStatus;


    /**
     * Mode read from the intent in getTitleText; onViewClicked compares it with "add", so it has
     * to be set before any click arrives.
     */
    private String type;
    /**
     * Record being edited, set only by onEvent; it stays null unless a DriverEvent was posted
     * sticky before this screen registered.
     */
    private YsqyCarDirverEntity carDriver;


    /**
     * Launches the screen in the given mode; the intent carries only the mode, so for editing the
     * caller also has to post a sticky DriverEvent carrying the record.
     */
    public static void start(Context context, String type) {
        Intent intent = new Intent(context, PersonnelEditActivity.class);
        intent.putExtra("type", type);
        ToastUtils.start(intent);
    }

    @Override
    public String getTitleText() {
        // Only place type is assigned; any value other than "add" gives the edit title and, later,
        // the edit branches of onViewClicked.
        type = getIntent().getStringExtra("type");
        return type.equals("add") ? "人员新增" : "人员编辑";
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_personnel_edit;
    }

    @Override
    protected void initView() {

        // Registering first lets EventBus hand over a pending sticky DriverEvent through onEvent,
        // so carDriver is already set when the check below runs.
        EventBus.getDefault().register(this);

        if (carDriver != null) {
            etName.setText(carDriver.name);
            etCarNo.setText(carDriver.idCardNo);
            etPhone.setText(carDriver.phoneNo);
            // The label shows the display value while the tag holds the name, the same form
            // applyPositionSelection stores, so an untouched edit form still passes the position
            // check.
            tvType.setText(carDriver.type.value);
            tvType.setTag(carDriver.type.name);
            etCertificate.setText(carDriver.certificateNo);
            etDriverType.setText(carDriver.drivingLevel);
            // The label shows the linked user; the tag keeps its id, which editDriver requires.
            tvCarStatus.setText(carDriver.user == null ? "" : carDriver.user.realname);
            tvCarStatus.setTag(carDriver.user == null ? null : carDriver.user.id);
        }


    }

    @Override
    protected void initData() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering here stops further events from reaching a screen that is being torn down.
        EventBus.getDefault().unregister(this);
    }

    private void loadUsers(TextView tv) {
        // Loading shows on subscribe, and doFinally hides it after success, error or disposal.
        // Only a non-empty list opens the picker; null or empty data shows a toast instead.
        InstanceCache.getInstance(UserManagementService.class)
                .listUnusedUsers(1000)
                .doOnSubscribe(this::showUsersLoading)
                .doFinally(this::hideLoading)
                .subscribe(new BaseObserver<BaseResponse<List<UserListEntity>>>(this) {
                    @Override
                    public void onNext(BaseResponse<List<UserListEntity>> listBaseResponse) {
                        if (listBaseResponse.getData() == null ||
                                listBaseResponse.getData().size() == 0) {
                            ToastUtils.show("没有可选择的系统用户");
                            return;
                        }
                        showUserPicker(tv, listBaseResponse.getData());
                    }
                });

    }

    /**
     * Takes the Disposable so it fits doOnSubscribe as a method reference; the argument is
     * ignored.
     */
    private void showUsersLoading(Disposable disposable) throws Exception {
        showLoading();
    }

    private void showUserPicker(TextView tv, List<UserListEntity> l) {
        // Hiding the soft keyboard first keeps it from covering the picker.
        KeyboardUtils.hideKeyboard(this);

        // Confirming calls back with the selected index in options1; the other two indexes are
        // unused because only one column is set below.
        OptionsPickerView p = new OptionsPickerBuilder(this,
                (options1, option2, options3, v) -> applyUserSelection(tv, l, options1, option2, options3, v))
                .setCancelText("取消")
                .setSubmitText("确认")
                .setContentTextSize(16)
                .setSubCalSize(15)
                .setDividerColor(ContextCompat.getColor(this, R.color.light_gray))
                .setTitleBgColor(ContextCompat.getColor(this, R.color.bgColor))
                .setSubmitColor(ContextCompat.getColor(this, R.color.button_normal_color))
                .setCancelColor(ContextCompat.getColor(this, R.color.button_normal_color))
                .setDecorView((ViewGroup) findViewById(android.R.id.content))
                .build();

        p.setPicker(l);
        p.show();
    }

    /**
     * Shows the chosen user's picker text and stores its id in the tag, which addDriver later
     * reads as the user id; the list arrives raw, hence the casts.
     */
    private static void applyUserSelection(TextView tv, List l, int options1, int option2, int options3, View v) {
        tv.setText(((UserListEntity) l.get(options1)).getPickerViewText());
        tv.setTag(((UserListEntity) l.get(options1)).id);
    }

    /**
     * Same flow as loadUsers, but for positions, and it receives data through ResponseObserver's
     * onSuccess rather than onNext.
     */
    private void loadPositions(TextView tv) {
        InstanceCache.getInstance(TransportPresenter.class)
                .listDriverTypeEnums()
                .doOnSubscribe(this::showPositionsLoading)
                .doFinally(this::hideLoading)
                .subscribe(new ResponseObserver<BaseResponse<List<YsqyEnumsEntity>>>(this) {
                    @Override
                    protected void onSuccess(BaseResponse<List<YsqyEnumsEntity>> response) {
                        if (response.getData() == null ||
                                response.getData().size() == 0) {
                            ToastUtils.show("没有可选择的岗位");
                            return;
                        }
                        showPositionPicker(tv, response.getData());
                    }
                });
    }

    private void showPositionsLoading(Disposable disposable) throws Exception {
        showLoading();
    }

    private void showPositionPicker(TextView tv, List<YsqyEnumsEntity> l) {
        // Same keyboard handling and picker styling as showUserPicker; only the list and the
        // selection handler differ.
        KeyboardUtils.hideKeyboard(this);

        OptionsPickerView p = new OptionsPickerBuilder(this,
                (options1, option2, options3, v) -> applyPositionSelection(tv, l, options1, option2, options3, v))
                .setCancelText("取消")
                .setSubmitText("确认")
                .setContentTextSize(16)
                .setSubCalSize(15)
                .setDividerColor(ContextCompat.getColor(this, R.color.light_gray))
                .setTitleBgColor(ContextCompat.getColor(this, R.color.bgColor))
                .setSubmitColor(ContextCompat.getColor(this, R.color.button_normal_color))
                .setCancelColor(ContextCompat.getColor(this, R.color.button_normal_color))
                .setDecorView((ViewGroup) findViewById(android.R.id.content))
                .build();

        p.setPicker(l);
        p.show();
    }

    /**
     * The tag gets the entry's name, which addDriver and editDriver send as the position type; the
     * text only shows the picker label.
     */
    private static void applyPositionSelection(TextView tv, List l, int options1, int option2, int options3, View v) {
        tv.setText(((YsqyEnumsEntity) l.get(options1)).getPickerViewText());
        tv.setTag(((YsqyEnumsEntity) l.get(options1)).name);
    }


    /**
     * 接收要编辑的人员（粘性事件），取出后移除
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onEvent(DriverEvent event) {
        // Removing it keeps a screen opened later, for example in add mode, from receiving and
        // prefilling this same driver.
        EventBus.getDefault().removeStickyEvent(event);
        carDriver = event.driver;
    }


    /**
     * Position can always be picked; the user row only opens a picker in add mode, so in edit mode
     * the user taken from carDriver stays fixed.
     */
    @OnClick({R.id.ll_type, R.id.btn_save, R.id.ll_car_status})
    public void onViewClicked(View view) {

        switch (view.getId()) {
            case R.id.ll_type:
                loadPositions(tvType);
                break;
            case R.id.ll_car_status:
                if (type.equals("add")) {
                    loadUsers(tvCarStatus);
                }
                break;
            case R.id.btn_save:
                if (type.equals("add")) {
                    addDriver();
                } else {
                    editDriver();
                }
                break;
        }
    }

    /**
     * Checks run in order and the first failure shows its toast and returns, so one tap gives at
     * most one message. For example, an ID number of 19 characters is rejected at the length check
     * while 18 passes; trimming happens first, so input of only spaces counts as empty.
     */
    private void addDriver() {
        String name = etName.getText().toString().trim();
        String carNo = etCarNo.getText().toString().trim();
        String phone = etPhone.getText().toString().trim();

        if (TextUtils.isEmpty(name)) {
            ToastUtils.show("请输入姓名");
            return;
        }
        if (TextUtils.isEmpty(carNo)) {
            ToastUtils.show("请输入身份证号");
            return;
        }
        if (carNo.length() > 18) {
            ToastUtils.show("身份证号最多不能超过18位");
            return;
        }
        if (TextUtils.isEmpty(phone)) {
            ToastUtils.show("请输入手机号码");
            return;
        }
        // The tag is null until a position is picked; null and empty both count as no choice.
        if (tvType.getTag() == null) {
            ToastUtils.show("请选择岗位");
            return;
        }
        String type = (String) tvType.getTag();
        if (TextUtils.isEmpty(type)) {
            ToastUtils.show("请选择岗位");
            return;
        }
        String certificate = etCertificate.getText().toString().trim();
        String driverType = etDriverType.getText().toString().trim();
        if (TextUtils.isEmpty(certificate)) {
            ToastUtils.show("请输入从业资格证号");
            return;
        }
        if (TextUtils.isEmpty(driverType)) {
            ToastUtils.show("请输入可驾车型");
            return;
        }


        // The tag is set by applyUserSelection, or in edit mode from carDriver in initView.
        if (tvCarStatus.getTag() == null) {
            ToastUtils.show("请选择系统用户");
            return;
        }
        String userId = (String) tvCarStatus.getTag();
        if (TextUtils.isEmpty(userId)) {
            ToastUtils.show("请选择系统用户");
            return;
        }


        // This constructor takes no record id, unlike the one editDriver uses.
        AddCarDriversRequest request =
                new AddCarDriversRequest(name, carNo, type, certificate, phone, driverType, userId);

        InstanceCache.getInstance(TransportPresenter.class)
                .addCarDrivers(request)
                .doOnSubscribe(this::showAddLoading)
                .doFinally(this::hideLoading)
                .subscribe(new ResponseObserver<BaseResponse>(this) {
                    @Override
                    protected void onSuccess(BaseResponse response) {
                        // Posting before the dialog lets listening screens reload while the dialog
                        // is still open.
                        EventBus.getDefault().post(new RefreshEvent());
                        // Not cancelable, so the confirm button is the only way out, and it closes
                        // this screen.
                        new AlertDialog.Builder(PersonnelEditActivity.this)
                                .setTitle("提示")
                                .setMessage("新增成功")
                                .setCancelable(false)
                                .setPositiveButton("确定", (dialog1, w) -> finishAfterConfirm(dialog1, w)).show();
                    }

                    private void finishAfterConfirm(DialogInterface dialog1, int w) {
                        PersonnelEditActivity.this.finish();
                    }
                });

    }

    /**
     * Same validation as addDriver, including the user check even though the user id is not sent.
     * Relies on carDriver, delivered by onEvent, for the id used in both the request path and the
     * body.
     */
    private void editDriver() {
        String name = etName.getText().toString().trim();
        String carNo = etCarNo.getText().toString().trim();
        String phone = etPhone.getText().toString().trim();

        if (TextUtils.isEmpty(name)) {
            ToastUtils.show("请输入姓名");
            return;
        }
        if (TextUtils.isEmpty(carNo)) {
            ToastUtils.show("请输入身份证号");
            return;
        }
        if (carNo.length() > 18) {
            ToastUtils.show("身份证号最多不能超过18位");
            return;
        }
        if (TextUtils.isEmpty(phone)) {
            ToastUtils.show("请输入手机号码");
            return;
        }
        if (tvType.getTag() == null) {
            ToastUtils.show("请选择岗位");
            return;
        }
        String type = (String) tvType.getTag();
        if (TextUtils.isEmpty(type)) {
            ToastUtils.show("请选择岗位");
            return;
        }
        String certificate = etCertificate.getText().toString().trim();
        String driverType = etDriverType.getText().toString().trim();
        if (TextUtils.isEmpty(certificate)) {
            ToastUtils.show("请输入从业资格证号");
            return;
        }
        if (TextUtils.isEmpty(driverType)) {
            ToastUtils.show("请输入可驾车型");
            return;
        }


        if (tvCarStatus.getTag() == null) {
            ToastUtils.show("请选择系统用户");
            return;
        }
        String userId = (String) tvCarStatus.getTag();
        if (TextUtils.isEmpty(userId)) {
            ToastUtils.show("请选择系统用户");
            return;
        }


        // 编辑时不提交系统用户
        AddCarDriversRequest request =
                new AddCarDriversRequest(carDriver.id, name, carNo, type
                        , certificate, phone, driverType, null);

        InstanceCache.getInstance(TransportPresenter.class)
                .updateCarDrivers(carDriver.id, request)
                .doOnSubscribe(this::showEditLoading)
                .doFinally(this::hideLoading)
                .subscribe(new ResponseObserver<BaseResponse>(this) {
                    @Override
                    protected void onSuccess(BaseResponse response) {
                        // Same sequence as after adding: refresh subscribers, then a
                        // non-cancelable dialog whose button finishes the screen.
                        EventBus.getDefault().post(new RefreshEvent());
                        new AlertDialog.Builder(PersonnelEditActivity.this)
                                .setTitle("提示")
                                .setMessage("修改成功")
                                .setCancelable(false)
                                .setPositiveButton("确定", (dialog1, w) -> finishAfterConfirm(dialog1, w)).show();
                    }

                    private void finishAfterConfirm(DialogInterface dialog1, int w) {
                        PersonnelEditActivity.this.finish();
                    }
                });


    }

    /**
     * Same shape as showUsersLoading, one helper per request so each doOnSubscribe has its own
     * method reference.
     */
    private void showEditLoading(Disposable disposable) throws Exception {
        showLoading();
    }

    private void showAddLoading(Disposable disposable) throws Exception {
        showLoading();
    }


}
