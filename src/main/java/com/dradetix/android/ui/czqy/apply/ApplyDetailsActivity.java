package com.dradetix.android.ui.czqy.apply;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dradetix.android.R;
import com.dradetix.android.api.InstanceCache;
import com.dradetix.android.api.TransferModel;
import com.dradetix.android.api.TransportPresenter;
import com.dradetix.android.api.UserManagementService;
import com.dradetix.android.app.AppConstants;
import com.dradetix.android.app.ResponseObserver;
import com.dradetix.android.app.util.AccessUtils;
import com.dradetix.android.app.util.ShipmentSelector;
import com.dradetix.android.app.util.SpanUtils;
import com.dradetix.android.app.util.WasteSelector;
import com.dradetix.android.entity.CompanyEntity;
import com.dradetix.android.entity.IndustryParentEntity;
import com.dradetix.android.entity.StatusEntity;
import com.dradetix.android.entity.TransferTicketDetails;
import com.dradetix.android.entity.YsqyCarDirverEntity;
import com.dradetix.android.entity.YsqyCarsEntity;
import com.dradetix.android.entity.request.AddTransferTicketRequest;
import com.dradetix.android.entity.request.CarDriverListRequest;
import com.dradetix.android.entity.request.CarListRequest;
import com.dradetix.android.entity.request.ReplyCzqyTransferTicketRequest;
import com.dradetix.android.entity.response.BaseResponse;
import com.dradetix.android.entity.response.ListEntity;
import com.dradetix.android.entity.type.CompanyType;
import com.dradetix.android.ui.ysqy.KeyboardUtils;
import com.dradetix.baseproject.base.BaseTitleActivity;
import com.dradetix.baseproject.util.LogUtils;
import com.dradetix.baseproject.util.ToastUtils;
import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.view.OptionsPickerView;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

/**
 * 申请详情页面
 */
public class ApplyDetailsActivity extends BaseTitleActivity {

    private WasteSelector wasteSelector;
    private ShipmentSelector companyPicker;
    private YsqyCarDirverEntity driver;
    private YsqyCarsEntity car;
    private YsqyCarDirverEntity escort;
    /**
     * Set only by the yes/no radio group. When true, car, driver and escort come from the pickers
     * instead of the typed fields.
     */
    private boolean transferHandle; // 是否转运处理
    /**
     * The way picked in the dialog. Its value is sent as applyHandleWay, and submitReply stops
     * while it is null.
     */
    private IndustryParentEntity disposeWay;
    @BindView(R.id.car_type)
    TextView carType;
    @BindView(R.id.tv_transfer_id)
    TextView mTvTransferId;
    @BindView(R.id.tv_name)
    TextView mTvName;
    @BindView(R.id.tv_weight)
    TextView mTvWeight;
    @BindView(R.id.tv_status)
    TextView mTvStatus;
    @BindView(R.id.iv_arrow)
    ImageView mIvArrow;
    @BindView(R.id.tv_apply_company)
    TextView mTvApplyCompany;
    @BindView(R.id.tv_apply_time)
    TextView mTvApplyTime;
    @BindView(R.id.ll_car_type)
    LinearLayout llCarType;
    @BindView(R.id.ll_sel_car)
    LinearLayout llSelCar;
    @BindView(R.id.tv_car_no)
    TextView tvCarNo;
    @BindView(R.id.tv_driver)
    TextView tvDriver;
    @BindView(R.id.ll_sel_driver)
    LinearLayout llSelDriver;
    @BindView(R.id.tv_escort)
    TextView tvEscort;
    @BindView(R.id.ll_sel_escort)
    LinearLayout llSelEscort;
    @BindView(R.id.et_reciever_phone)
    EditText mEtRecieverPhone;
    @BindView(R.id.tv_transfer_company)
    TextView mTvTransferCompany;
    @BindView(R.id.tv_dispose)
    TextView mTvDispose;
    @BindView(R.id.ll_dispose_way)
    LinearLayout llDisposeWay;
    @BindView(R.id.iv_arrow3)
    ImageView ivArrow3;
    @BindView(R.id.ll_transfer_company)
    View ll_transfer_company;
    @BindView(R.id.ll_transfer_info)
    LinearLayout mLlTransferInfo;
    @BindView(R.id.et_driver)
    EditText mEtDriver;
    @BindView(R.id.et_car_no)
    EditText mEtCarNo;
    @BindView(R.id.et_car_type)
    EditText mEtCarType;
    @BindView(R.id.et_driver_phone)
    EditText mEtDriverPhone;
    @BindView(R.id.et_supercargo)
    EditText mEtSupercargo;
    @BindView(R.id.tv_refuse)
    TextView tvRefuse;
    @BindView(R.id.tv_agree)
    TextView tvAgree;
    @BindView(R.id.et_receiver)
    EditText mEtReceiver;
    @BindView(R.id.et_remark)
    EditText mEtRemark;
    @BindView(R.id.llallcar)
    LinearLayout llallcar;
    @BindView(R.id.ll_isapply)
    LinearLayout llIsapply;
    @BindView(R.id.rb_group)
    RadioGroup rbGroup;
    @BindView(R.id.rb_yes)
    RadioButton rbYes;
    @BindView(R.id.rb_no)
    RadioButton rbNo;
    @BindView(R.id.tv_purpose)
    TextView mTvPurpose;
    @BindView(R.id.tv_type)
    TextView mTvType;
    @BindView(R.id.tv_code)
    TextView mTvCode;
    @BindView(R.id.ll_receiver_perison)
    LinearLayout llReceiverPerison;
    @BindView(R.id.tv_reciever_phone_title)
    TextView tvRecieverPhoneTitle;
    @BindView(R.id.ll_receiver_phone)
    LinearLayout llReceiverPhone;
    @BindView(R.id.iv_arrow2)
    ImageView ivArrow2;
    @BindView(R.id.tv_receiver_title)
    TextView tvReceiverTitle;

    /**
     * Chooses between submitTransferApply and submitReply on submit.
     */
    private boolean applyTransferMode = false;

    /**
     * Number of non-empty dispose-way responses received so far. It is never reset, so the dialog
     * from loadDisposeWays can open at most once through the count.
     */
    private int responseCount;
    /**
     * Holds the combined dispose-way options from all three fetches. Once non-empty it is reused
     * as is.
     */
    private List<IndustryParentEntity> disposeWays = new ArrayList<>();
    /**
     * Number of dispose-way fetches that have not finished yet.
     */
    private int disposeFetchesRunning;

    /**
     * A refusal needs a non-empty remark text before anything is sent. The request carries the
     * ticket id, agree=false and the remark as the reply message.
     */
    private void refuseTicket() {
        if (TextUtils.isEmpty(mEtRemark.getText().toString())) {
            ToastUtils.show("请填写拒绝说明！");
            return;
        }
        ReplyCzqyTransferTicketRequest request = new ReplyCzqyTransferTicketRequest();
        request.id = getTicket().getId();
        request.setArgee(false);
        request.replyMessage = mEtRemark.getText().toString();

        // Loading shows when the request is subscribed and hides in doFinally on both success and
        // error.
        InstanceCache.getInstance(TransferModel.class)
                .replyTransferTicket(request)
                .doOnSubscribe(this::trackRefuse)
                .doFinally(this::hideLoading)
                .subscribe(new ResponseObserver<BaseResponse>(this) {
                    @Override
                    protected void onSuccess(BaseResponse baseResponse) {
                        ToastUtils.show("拒绝成功！");
                        setResult(Activity.RESULT_OK);
                        finish();
                    }
                });

    }

    private void showTicketInfo() {
        int darkColor = getResources().getColor(R.color.text_color_black);
        int colorMagin = getResources().getColor(R.color.colorPrimary);
        int colorRed = getResources().getColor(R.color.text_color_red);

        mTvStatus.setText(getTicket().getStatusValue());
        SpanUtils.setTextWithColoredSuffix(mTvTransferId, "联单编号：" + getTicket().getTransferTicketId(), darkColor);
        SpanUtils.setTextWithColoredSuffix(mTvName, "危废名称：" + getTicket().getHazardousWasteName(), darkColor);
        SpanUtils.setTextWithColoredSuffix(mTvWeight, "危废重量：" + getTicket().getHazardousWasteWeight() + "吨", colorRed);
        SpanUtils.setTextWithColoredSuffix(mTvType, "危废类别：" + getTicket().getHazardousWasteCategoryId(), colorMagin);
        SpanUtils.setTextWithColoredSuffix(mTvCode, "危废代码：" + getTicket().getHazardousWasteCodeId(), colorMagin);
        SpanUtils.setTextWithColoredSuffix(mTvPurpose, "外运目的：" + getTicket().getOutwardTransportPurposeValue(), darkColor);
        SpanUtils.setTextWithColoredSuffix(mTvApplyCompany, "申请单位：" + getTicket().getApplyCompanyName(), darkColor);
        SpanUtils.setTextWithColoredSuffix(mTvApplyTime, "申请时间：" + getTicket().getCreateTime(), darkColor);
    }

    private void onCollectFinally() throws Exception {
        disposeFetchesRunning--;
        hideLoading();
    }

    private void onUseFinally() throws Exception {
        disposeFetchesRunning--;
        hideLoading();
    }

    private void onHandleFinally() throws Exception {
        disposeFetchesRunning--;
        hideLoading();
    }

    /**
     * Opens for a result. Refusing, updating or replying successfully returns RESULT_OK and
     * finishes.
     */
    public static void start(Activity activity, TransferTicketDetails ticket, int requestCode) {
        Intent intent = new Intent(activity, ApplyDetailsActivity.class);
        intent.putExtra("data", ticket);
        activity.startActivityForResult(intent, requestCode);
    }

    private void selectCar(TextView tvCarNo) {
        KeyboardUtils.hideKeyboard(this);
        CarListRequest req = new CarListRequest();
        req.carStatus = "NORMAL";
        // Asks for page 1 with up to 1000 cars in status "NORMAL". Cars beyond that page never
        // appear in the picker.
        InstanceCache.getInstance(TransportPresenter.class)
                .listCars(1, 1000, req)
                .doOnSubscribe(this::trackCars)
                .doFinally(this::hideLoading)
                .subscribe(new ResponseObserver<BaseResponse<ListEntity<YsqyCarsEntity>>>(this) {
                    // options1 indexes the same rows list passed to the picker, so the chosen row
                    // is read back from the response. Its type fills the car-type label.
                    private void onCarPicked(TextView tvCarNo, BaseResponse<ListEntity<YsqyCarsEntity>> response, int options1, int options2, int options3, View v) {
                        tvCarNo.setText(response.getData().getRows().get(options1).getPickerViewText());

                        ApplyDetailsActivity.this.car = response.getData().getRows().get(options1);
                        carType.setText(ApplyDetailsActivity.this.car.type);
                    }

                    @Override
                    protected void onSuccess(BaseResponse<ListEntity<YsqyCarsEntity>> response) {

                        // Shows a message instead of an empty picker when the list is null or has
                        // no entries.
                        if (response.getData() == null || response.getData().getSize() == 0) {
                            ToastUtils.show("没有可选择的车辆");
                            return;
                        }

                        OptionsPickerView picker = new OptionsPickerBuilder(ApplyDetailsActivity.this, (options1, options2, options3, v) -> onCarPicked(tvCarNo, response, options1, options2, options3, v))
                                .setCancelText("取消")//取消按钮文字
                                .setSubmitText("确认")//确认按钮文字
                                .setContentTextSize(16)
                                .setSubCalSize(15)
                                .setDividerColor(ContextCompat.getColor(ApplyDetailsActivity.this, R.color.light_gray))
                                .setTitleBgColor(ContextCompat.getColor(ApplyDetailsActivity.this, R.color.bgColor))
                                .setSubmitColor(ContextCompat.getColor(ApplyDetailsActivity.this, R.color.button_normal_color))
                                .setCancelColor(ContextCompat.getColor(ApplyDetailsActivity.this, R.color.button_normal_color))
                                .setDecorView((ViewGroup) findViewById(android.R.id.content))
                                .build();

                        picker.setPicker(response.getData().getRows());
                        picker.show();
                    }
                });
    }

    private void selectDriver(TextView tvDriver, String driverType) {
        KeyboardUtils.hideKeyboard(this);
        InstanceCache.getInstance(TransportPresenter.class)
                .listCarDrivers(1, 1000, new CarDriverListRequest(null, driverType))
                .doOnSubscribe(this::trackDrivers)
                .doFinally(this::hideLoading)
                .subscribe(new ResponseObserver<BaseResponse<ListEntity<YsqyCarDirverEntity>>>(this) {
                    private void onDriverPicked(TextView tvDriver, BaseResponse<ListEntity<YsqyCarDirverEntity>> listEntityBaseResponse, String driverType, int options1, int options2, int options3, View v) {
                        tvDriver.setText(listEntityBaseResponse.getData().getRows().get(options1).getPickerViewText());
                        // Any driverType other than "DRIVER" is stored as the escort. The callers
                        // pass only "DRIVER" and "ESCORT".
                        if (driverType.equals("DRIVER")) {
                            ApplyDetailsActivity.this.driver = listEntityBaseResponse.getData().getRows().get(options1);
                        } else {
                            ApplyDetailsActivity.this.escort = listEntityBaseResponse.getData().getRows().get(options1);
                        }
                    }

                    @Override
                    protected void onSuccess(BaseResponse<ListEntity<YsqyCarDirverEntity>> listEntityBaseResponse) {
                        if (listEntityBaseResponse.getData() == null || listEntityBaseResponse.getData().getRows() == null
                                || listEntityBaseResponse.getData().getRows().isEmpty()) {
                            ToastUtils.show("没有可选择的人员");
                            return;
                        }
                        OptionsPickerView picker = new OptionsPickerBuilder(ApplyDetailsActivity.this, (options1, options2, options3, v) -> onDriverPicked(tvDriver, listEntityBaseResponse, driverType, options1, options2, options3, v))
                                .setCancelText("取消")//取消按钮文字
                                .setSubmitText("确认")//确认按钮文字
                                .setContentTextSize(16)
                                .setSubCalSize(15)
                                .setDividerColor(ContextCompat.getColor(ApplyDetailsActivity.this, R.color.light_gray))
                                .setTitleBgColor(ContextCompat.getColor(ApplyDetailsActivity.this, R.color.bgColor))
                                .setSubmitColor(ContextCompat.getColor(ApplyDetailsActivity.this, R.color.button_normal_color))
                                .setCancelColor(ContextCompat.getColor(ApplyDetailsActivity.this, R.color.button_normal_color))
                                .setDecorView((ViewGroup) findViewById(android.R.id.content))
                                .build();

                        picker.setPicker(listEntityBaseResponse.getData().getRows());
                        picker.show();
                    }
                });
    }

    private void showTransferCompany(CompanyEntity company) {
        mTvTransferCompany.setText(company.cooperationCompanyName);
        // The manual-entry panel shows only when cooperationCompanyId is empty. For a company with
        // an id, the typed driver and car fields are hidden and are not sent.
        mLlTransferInfo.setVisibility(TextUtils.isEmpty(company.cooperationCompanyId) ? View.VISIBLE : View.GONE);
    }

    /**
     * Builds a fresh request holding the ticket id and only the transport fields of req. Any other
     * field set on req is not sent.
     */
    private void updateTransferTicket(String ticketId, AddTransferTicketRequest req) {
        AddTransferTicketRequest request = new AddTransferTicketRequest();

        request.id = ticketId;
        request.transportCompanyId = req.transportCompanyId;
        request.transportCompanyName = req.transportCompanyName;
        request.transportCompanyAddress = req.transportCompanyAddress;
        request.transportCertificateNumber = req.transportCertificateNumber;
        request.transportCompanyDriver = req.transportCompanyDriver;
        request.transportCompanyDriverPhone = req.transportCompanyDriverPhone;
        request.transportCompanyCarId = req.transportCompanyCarId;
        request.transportCompanyCarNumber = req.transportCompanyCarNumber;
        request.transportCompanyCarType = req.transportCompanyCarType;
        request.transportCompanySupercargo = req.transportCompanySupercargo;

        InstanceCache.getInstance(TransferModel.class)
                .updateTransferTicket(ticketId, request)
                .doOnSubscribe(this::trackUpdate)
                .doFinally(this::hideLoading)
                .subscribe(new ResponseObserver<BaseResponse>(this) {
                    @Override
                    protected void onSuccess(BaseResponse baseResponse) {
                        LogUtils.debug(baseResponse.getCode());
                        ToastUtils.show("更新联单成功！");
                        setResult(Activity.RESULT_OK);
                        finish();
                    }
                });
    }

    private void showDisposeWayDialog(List<IndustryParentEntity> entities) {

        // No dialog for an empty list, only a message.
        if (entities.size() == 0) {
            ToastUtils.show("没有可选择的收集处置方式");
            return;
        }

        // Labels are "value-description" in list order, so the dialog's "which" index maps
        // straight back to entities.
        final String[] items = new String[entities.size()];
        for (int i = 0; i < items.length; i++) {
            items[i] = entities.get(i).value + "-" + entities.get(i).description;
        }

        new AlertDialog.Builder(this).setTitle("选择收集处置方式")
                .setItems(items, (dialog, which) -> onDisposeWayPicked(entities, dialog, which))
                .create().show();
    }

    private void onDisposeWayPicked(List<IndustryParentEntity> entities, DialogInterface dialog, int which) {
        this.disposeWay = entities.get(which);

        mTvDispose.setText(disposeWay.value + "-" + disposeWay.description);
    }

    private void trackRefuse(Disposable d) throws Exception {
        showLoading();
    }

    private void trackTransfer(Disposable d) throws Exception {
        showLoading();
    }

    private void trackUpdate(Disposable d) throws Exception {
        showLoading();
    }

    private void trackCollect(Disposable d) throws Exception {
        showLoading();
    }

    private void trackUse(Disposable d) throws Exception {
        showLoading();
    }

    private void trackHandle(Disposable d) throws Exception {
        showLoading();
    }

    private void trackCars(Disposable d) throws Exception {
        showLoading();
    }

    private void trackDrivers(Disposable d) throws Exception {
        showLoading();
    }

    /**
     * Reads the ticket on every call from the "data" extra written by start(). The key must stay
     * the same in both places.
     */
    private TransferTicketDetails getTicket() {
        return (TransferTicketDetails) getIntent().getSerializableExtra("data");
    }

    private void loadDisposeWays() {

        // Acts as a cache: the "handle", "use" and "collect" lists are fetched once and appended
        // into the same list. Later clicks reuse it without calling the network.
        if (disposeWays.size() == 0 && disposeFetchesRunning == 0) {
            disposeFetchesRunning = 3;
            InstanceCache.getInstance(UserManagementService.class)
                    .fetchIndustriesByKey("handle")
                    .doOnSubscribe(this::trackHandle)
                    .doFinally(this::onHandleFinally)
                    .subscribe(new ResponseObserver<BaseResponse<List<IndustryParentEntity>>>(this) {
                        @Override
                        protected void onSuccess(BaseResponse<List<IndustryParentEntity>> listBaseResponse) {

                            if (listBaseResponse.getData() != null && listBaseResponse.getData().size() > 0) {
                                disposeWays.addAll(listBaseResponse.getData());
                                // Counts only non-empty responses from the three fetches.
                                // Whichever one arrives third sees 2 here and opens the dialog, so
                                // the order of arrival does not matter. If any response is null or
                                // empty, the count stays below 3 and this click opens nothing. The
                                // next click finds disposeWays non-empty and shows the dialog
                                // directly.
                                if (responseCount >= 2) {
                                    showDisposeWayDialog(disposeWays);
                                }
                                responseCount++;
                            }
                        }
                    });

            InstanceCache.getInstance(UserManagementService.class)
                    .fetchIndustriesByKey("use")
                    .doOnSubscribe(this::trackUse)
                    .doFinally(this::onUseFinally)
                    .subscribe(new ResponseObserver<BaseResponse<List<IndustryParentEntity>>>(this) {
                        @Override
                        protected void onSuccess(BaseResponse<List<IndustryParentEntity>> listBaseResponse) {

                            if (listBaseResponse.getData() != null && listBaseResponse.getData().size() > 0) {
                                disposeWays.addAll(listBaseResponse.getData());
                                if (responseCount >= 2) {
                                    showDisposeWayDialog(disposeWays);
                                }
                                responseCount++;
                            }
                        }
                    });

            InstanceCache.getInstance(UserManagementService.class)
                    .fetchIndustriesByKey("collect")
                    .doOnSubscribe(this::trackCollect)
                    .doFinally(this::onCollectFinally)
                    .subscribe(new ResponseObserver<BaseResponse<List<IndustryParentEntity>>>(this) {
                        @Override
                        protected void onSuccess(BaseResponse<List<IndustryParentEntity>> listBaseResponse) {

                            if (listBaseResponse.getData() != null && listBaseResponse.getData().size() > 0) {
                                disposeWays.addAll(listBaseResponse.getData());

                                if (responseCount >= 2) {
                                    showDisposeWayDialog(disposeWays);
                                }
                                responseCount++;
                            }
                        }
                    });
        } else if (disposeFetchesRunning == 0) {
            showDisposeWayDialog(disposeWays);
        }
    }

    /**
     * True only for tickets not applied for transfer ("N") whose status is TRANSPORT_DISPATCHING.
     * A null isApplyTransfer yields false; getStatus() must be non-null.
     */
    private boolean isDispatching() {
        TransferTicketDetails ticket = getTicket();
        return ticket.isApplyTransfer != null &&
                ticket.isApplyTransfer.getName().equals("N") &&
                ticket.getStatus().getName().equals("TRANSPORT_DISPATCHING");
    }

    /**
     * Same rule as isDispatching, but for status NOAGREE_TRANSFER_TASK.
     */
    private boolean isNoAgreeTransfer() {
        TransferTicketDetails ticket = getTicket();
        return ticket.isApplyTransfer != null &&
                ticket.isApplyTransfer.getName().equals("N") &&
                ticket.getStatus().getName().equals("NOAGREE_TRANSFER_TASK");
    }

    /**
     * Does nothing when the ticket is in neither transfer-apply state.
     */
    private void submitTransferApply() {
        TransferTicketDetails ticket = getTicket();

        // Re-submitting after a refused transfer requires a transport company, which the
        // dispatching branch below does not.
        if (isNoAgreeTransfer()) {
            AddTransferTicketRequest request = new AddTransferTicketRequest();
            if (companyPicker.getTransportCompany() == null) {
                ToastUtils.show("请选择运输企业！");
                return;
            }
            request.transportCompanyId = companyPicker.getTransportCompany().id;

            // Manual driver and car fields are read and validated only when the manual panel is
            // visible. showTransferCompany shows it when the chosen company has no
            // cooperationCompanyId.
            if (mLlTransferInfo.getVisibility() == View.VISIBLE) {
                request.transportCompanyDriver = mEtDriver.getText().toString();
                request.transportCompanyDriverPhone = mEtDriverPhone.getText().toString();
                request.transportCompanySupercargo = mEtSupercargo.getText().toString();
                request.transportCertificateNumber = getTicket().transportCertificateNumber;

                request.transportCompanyCarNumber = mEtCarNo.getText().toString();
                request.transportCompanyCarType = mEtCarType.getText().toString();

                if (TextUtils.isEmpty(request.transportCompanyDriver) ||
                        TextUtils.isEmpty(request.transportCompanyDriverPhone) ||
                        TextUtils.isEmpty(request.transportCompanySupercargo) ||
                        TextUtils.isEmpty(request.transportCompanyCarNumber) ||
                        TextUtils.isEmpty(request.transportCompanyCarType)) {
                    ToastUtils.show("请填写完整的信息！");
                    return;
                }

                if (!AccessUtils.isPhoneNumber(request.transportCompanyDriverPhone)) {
                    ToastUtils.show("请填写正确手机号");
                    return;
                }

                if (!AccessUtils.isPlateNumber(request.transportCompanyCarNumber)) {
                    ToastUtils.show("请选择正确的车牌号");
                    return;
                }
            }
            updateTransferTicket(ticket.getId(), request);
        } else if (isDispatching()) {
            AddTransferTicketRequest request = new AddTransferTicketRequest();
            if (transferHandle) {
                if (car == null) {
                    ToastUtils.show("请选择派遣车辆");
                    return;
                }
                if (driver == null) {
                    ToastUtils.show("请选择司机");
                    return;
                }
                if (escort == null) {
                    ToastUtils.show("请选择押运员");
                    return;
                }

                request.transportCompanyDriver = driver.name;
                request.transportCompanyDriverPhone = driver.phoneNo;
                request.transportCompanySupercargo = escort.name;
                request.transportCertificateNumber = getTicket().transportCertificateNumber;
                request.transportCompanyCarNumber = car.carNo;
                request.transportCompanyCarType = car.type;

                if (!AccessUtils.isPhoneNumber(request.transportCompanyDriverPhone)) {
                    ToastUtils.show("请填写正确手机号");
                    return;
                }

                if (!AccessUtils.isPlateNumber(request.transportCompanyCarNumber)) {
                    ToastUtils.show("请选择正确的车牌号");
                    return;
                }
            }
            updateTransferTicket(ticket.getId(), request);
        }
    }

    /**
     * Reply path for tickets outside the two transfer-apply states. A disposal way must be picked
     * first. Validation order decides which message the user sees first.
     */
    private void submitReply() {
        TransferTicketDetails ticket = getTicket();
        ReplyCzqyTransferTicketRequest req = new ReplyCzqyTransferTicketRequest();
        if (disposeWay == null) {
            ToastUtils.show("请选择处置方式！");
            return;
        }
        // A transport company is required only while its row is visible. The radio group hides the
        // row when transferHandle is true.
        if (ll_transfer_company.getVisibility() == View.VISIBLE) {
            if (companyPicker.getTransportCompany() == null) {
                ToastUtils.show("请选择运输企业！");
                return;
            }
            req.transportCompanyId = companyPicker.getTransportCompany().id;
        }
        req.applyHandleWay = disposeWay.value;
        req.id = getTicket().getId();
        req.receiveCompanyPerson = mEtReceiver.getText().toString();
        req.receiveCompanyPhone = mEtRecieverPhone.getText().toString();
        req.hazardousWasteBusinessLicense = getTicket().hazardousWasteBusinessLicense;
        // isApplyTransfer must be non-null here; unlike isDispatching, this line has no null
        // check.
        if (ticket.isApplyTransfer.getName().equals("N")) {
            if (transferHandle) {
                if (car == null) {
                    ToastUtils.show("请选择派遣车辆");
                    return;
                }
                if (driver == null) {
                    ToastUtils.show("请选择司机");
                    return;
                }
                if (escort == null) {
                    ToastUtils.show("请选择押运员");
                    return;
                }

                req.transportCompanyDriver = driver.name;
                req.transportCompanyDriverPhone = driver.phoneNo;
                req.transportCompanySupercargo = escort.name;
                req.transportCertificateNumber = getTicket().transportCertificateNumber;
                req.transportCompanyCarNumber = car.carNo;
                req.transportCompanyCarType = car.type;

                if (!AccessUtils.isPhoneNumber(req.transportCompanyDriverPhone)) {
                    ToastUtils.show("请填写正确手机号");
                    return;
                }
            }
        }

        // Runs after the picker values were copied above. When the manual transfer panel is
        // visible, its typed values overwrite the driver, escort and car fields.
        if (mLlTransferInfo.getVisibility() == View.VISIBLE) {
            req.transportCompanyDriver = mEtDriver.getText().toString();
            req.transportCompanyDriverPhone = mEtDriverPhone.getText().toString();
            req.transportCompanySupercargo = mEtSupercargo.getText().toString();
            req.transportCertificateNumber = getTicket().transportCertificateNumber;

            req.transportCompanyCarNumber = mEtCarNo.getText().toString();
            req.transportCompanyCarType = mEtCarType.getText().toString();
        }

        // The visibility of mLlTransferInfo decides which fields are required. When visible, all
        // five transport fields must be filled. Otherwise only the receiver person and phone are
        // required.
        if (mLlTransferInfo.getVisibility() == View.VISIBLE) {
            if (TextUtils.isEmpty(req.transportCompanyDriver) ||
                    TextUtils.isEmpty(req.transportCompanyDriverPhone) ||
                    TextUtils.isEmpty(req.transportCompanySupercargo) ||
                    TextUtils.isEmpty(req.transportCompanyCarNumber) ||
                    TextUtils.isEmpty(req.transportCompanyCarType)) {
                ToastUtils.show("请填写完整的信息！");
                return;
            }

            if (!AccessUtils.isPhoneNumber(req.transportCompanyDriverPhone)) {
                ToastUtils.show("请填写正确手机号");
                return;
            }
        } else {
            if (TextUtils.isEmpty(req.receiveCompanyPerson) || TextUtils.isEmpty(req.receiveCompanyPhone)) {
                ToastUtils.show("请填写完整的信息！");
                return;
            }
        }
        req.setArgee(true);
        // Only tickets with isApplyTransfer "N" send isTransferHandle. Of those, only ones with
        // transferHandle set also move to status TRANSPORT_DISPATCHING.
        if (ticket.isApplyTransfer.getName().equals("N")) {
            if (transferHandle) {
                req.status = "TRANSPORT_DISPATCHING";
            }
            req.isTransferHandle = transferHandle ? "Y" : "N";
        }

        // receiveCompanyPhone comes from EditText text and is never null here, so it is always
        // checked. The driver phone and plate checks below run only when some branch above filled
        // those fields, including a plate picked in the car list.
        if (req.receiveCompanyPhone != null) {
            if (!AccessUtils.isPhoneNumber(req.receiveCompanyPhone)) {
                ToastUtils.show("请填写正确手机号");
                return;
            }
        }
        if (req.transportCompanyDriverPhone != null) {
            if (!AccessUtils.isPhoneNumber(req.transportCompanyDriverPhone)) {
                ToastUtils.show("请填写正确手机号");
                return;
            }
        }
        if (req.transportCompanyCarNumber != null) {
            if (!AccessUtils.isPlateNumber(req.transportCompanyCarNumber)) {
                ToastUtils.show("请选择正确的车牌号");
                return;
            }
        }
        InstanceCache.getInstance(TransferModel.class)
                .replyTransferTicket(req)
                .doOnSubscribe(this::trackTransfer)
                .doFinally(this::hideLoading)
                .subscribe(new ResponseObserver<BaseResponse>(this) {
                    @Override
                    protected void onSuccess(BaseResponse baseResponse) {

                        ToastUtils.show("处理成功！");
                        setResult(Activity.RESULT_OK);
                        finish();
                    }
                });
    }

    /**
     * applyTransferMode is set in initData for dispatching or refused-transfer tickets. Everything
     * else goes through submitReply.
     */
    private void submit() {
        if (applyTransferMode) {
            submitTransferApply();
        } else {
            submitReply();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_apply_detail;
    }

    @Override
    protected void initView() {

        // Version 3 uses a different word for "receive" in all three receiver labels.
        tvReceiverTitle.setText((AppConstants.version == CompanyType.SJQY ? "接受" : "接收") + "人：");
        mEtReceiver.setHint("请输入" + (AppConstants.version == CompanyType.SJQY ? "接受" : "接收") + "人：");
        tvRecieverPhoneTitle.setText((AppConstants.version == CompanyType.SJQY ? "接受" : "接收") + "电话：");

        showTicketInfo();
    }

    @Override
    protected void initData() {

        wasteSelector = new WasteSelector(this);
        // Updates only the label. The disposeWay field that submitReply requires is set only by
        // onDisposeWayPicked.
        wasteSelector.setDisposeWayListener(new WasteSelector.DisposeWayListener() {
            @Override
            public void onDisposeWaySelected(StatusEntity disposeWay) {
                mTvDispose.setText(disposeWay.getValue());
            }
        });

        companyPicker = new ShipmentSelector(this);
        companyPicker.setTransportCompanyListener((ShipmentSelector.TransportCompanySelectedListener) this::showTransferCompany);

        TransferTicketDetails ticket = getTicket();

        StatusEntity status = ticket.getStatus();
        StatusEntity transfer = ticket.isApplyTransfer;

        String phone = ticket.receiveCompanyPhone;
        String person = ticket.receiveCompanyPerson;
        String  remark = ticket.remark;
        if (person != null) {
            mEtReceiver.setText(person);
        }

        if (phone != null) {
            mEtRecieverPhone.setText(phone);
        }

        if (remark != null) {
            mEtRemark.setText(remark);
        }

        status.getName().equals("");

        // transfer must be non-null here. When it is "Y", the company row, the yes/no choice and
        // all car, driver and escort rows are hidden.
        if (transfer.getName().equals("Y")) {
            ll_transfer_company.setVisibility(View.GONE);
            llIsapply.setVisibility(View.GONE);
            llSelCar.setVisibility(View.GONE);
            llCarType.setVisibility(View.GONE);
            llSelDriver.setVisibility(View.GONE);
            llSelEscort.setVisibility(View.GONE);
        }

        // Besides setting transferHandle, this decides which panels show. "Yes" shows the car,
        // driver and escort panel and hides the company and manual-entry rows. "No" does the
        // reverse. submitReply reads these visibilities to choose what to validate.
        rbGroup.setOnCheckedChangeListener((group, checkedId) -> {
            if (checkedId == R.id.rb_yes) {
                transferHandle = true;
                llallcar.setVisibility(View.VISIBLE);
                ll_transfer_company.setVisibility(View.GONE);
                mLlTransferInfo.setVisibility(View.GONE);
            } else {
                transferHandle = false;
                llallcar.setVisibility(View.GONE);
                ll_transfer_company.setVisibility(View.VISIBLE);
                mLlTransferInfo.setVisibility(View.VISIBLE);
            }
        });

        // The listener is set first so that this call runs it and applies the "yes" layout by
        // default.
        rbYes.setChecked(true);

        // A dispatching ticket switches the screen to the transfer-apply flow. Disposal way,
        // receiver rows and the yes/no choice are hidden because submitTransferApply does not use
        // them.
        if (isDispatching()) {
            applyTransferMode = true;

            llDisposeWay.setVisibility(View.GONE);
            llReceiverPerison.setVisibility(View.GONE);
            llReceiverPhone.setVisibility(View.GONE);
            llIsapply.setVisibility(View.GONE);

            rbYes.setChecked(false);

            tvCarNo.setText(ticket.transportCompanyCarNumber);
            carType.setText(ticket.transportCompanyCarType);
            tvDriver.setText(ticket.transportCompanyDriver);
            tvEscort.setText(ticket.transportCompanySupercargo);

            // Placeholder car, driver and escort entities are built from the ticket's current
            // values. This lets the dispatching branch of submitTransferApply pass its null checks
            // and resend them without the user picking again.
            car = new YsqyCarsEntity();
            car.carNo = ticket.transportCompanyCarNumber;
            car.type = ticket.transportCompanyCarType;

            driver = new YsqyCarDirverEntity();
            driver.name = ticket.transportCompanyDriver;
            driver.phoneNo = ticket.transportCompanyDriverPhone;

            escort = new YsqyCarDirverEntity();
            escort.name = ticket.transportCompanySupercargo;
        }

        // Applied after the dispatching block. Both checks require isApplyTransfer "N" and differ
        // only in status, so at most one of them matches.
        if (isNoAgreeTransfer()) {
            applyTransferMode = true;
            llDisposeWay.setVisibility(View.GONE);
            llReceiverPerison.setVisibility(View.GONE);
            llReceiverPhone.setVisibility(View.GONE);
            llIsapply.setVisibility(View.GONE);
            rbNo.setChecked(true);
        }
    }

    @Override
    public String getTitleText() {
        return "申请详情";
    }

    /**
     * Agree submits through either the transfer-apply or reply flow. Refuse always sends a
     * refusal.
     */
    @OnClick({R.id.ll_sel_car, R.id.ll_dispose_way, R.id.ll_transfer_company, R.id.tv_refuse, R.id
            .tv_agree, R.id.ll_sel_driver, R.id.ll_sel_escort})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_sel_car:
                selectCar(tvCarNo);
                break;

            case R.id.ll_sel_driver:
                selectDriver(tvDriver, "DRIVER");
                break;

            case R.id.ll_sel_escort:
                selectDriver(tvEscort, "ESCORT");
                break;

            case R.id.ll_dispose_way:
                loadDisposeWays();
                break;

            case R.id.ll_transfer_company:
                companyPicker.loadTransportCompanies();
                break;

            case R.id.tv_refuse:
                refuseTicket();
                break;

            case R.id.tv_agree:
                submit();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

}
