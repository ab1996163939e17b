/*
 * Shows one transfer ticket and lets the user pick a vehicle, a driver and an escort, then agree
 * to or refuse the ticket. The ticket arrives as a sticky EventBus event, which onEvent receives
 * when initView registers, just before the summary views are filled from it. Each picker requests
 * its list from TransportPresenter, showing the loading indicator while the request runs, and
 * stores the chosen row's id in the target TextView's tag. submitReply reads those tags and texts
 * back, checks them, and sends the reply. On success it posts a RefreshEvent and closes the screen
 * once the user confirms the dialog.
 */
package com.dradetix.android.ui.ysqy.reply;

import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.dradetix.android.R;
import com.dradetix.android.api.InstanceCache;
import com.dradetix.android.api.TransportPresenter;
import com.dradetix.android.app.ResponseObserver;
import com.dradetix.android.entity.YsqyCarDirverEntity;
import com.dradetix.android.entity.YsqyCarsEntity;
import com.dradetix.android.entity.YsqyTransferTickesEntity;
import com.dradetix.android.entity.request.CarDriverListRequest;
import com.dradetix.android.entity.request.CarListRequest;
import com.dradetix.android.entity.request.ReplyTransferTicketsRequest;
import com.dradetix.android.entity.response.BaseResponse;
import com.dradetix.android.entity.response.ListEntity;
import com.dradetix.android.ui.ysqy.KeyboardUtils;
import com.dradetix.android.ui.ysqy.event.RefreshEvent;
import com.dradetix.android.ui.ysqy.event.TransferTicketEvent;
import com.dradetix.baseproject.base.BaseTitleActivity;
import com.dradetix.baseproject.util.ToastUtils;
import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.view.OptionsPickerView;

import io.reactivex.disposables.Disposable;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ReplyDescActivity extends BaseTitleActivity {

    /**
     * Opens this screen through ToastUtils.startActivity; a TransferTicketEvent must already be
     * posted as sticky, or the summary views keep their layout text and submitReply stops at the
     * missing-ticket check.
     */
    public static void start() {
        ToastUtils.startActivity(ReplyDescActivity.class);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_reply_desc;
    }


    /**
     * Registering must come before the null check: it delivers a pending sticky
     * TransferTicketEvent to onEvent on this main thread, and that is what sets transferTicket for
     * the block below.
     */
    @Override
    protected void initView() {
        //注册事件总线
        EventBus.getDefault().register(this);
        if (transferTicket != null) {
            tvUnionId.setText(String.format("联单编号：%s", transferTicket.transfeTicketId));
            tvStatus.setText(transferTicket.status.value);
            tvApplyCompany.setText(String.format("申请单位：%s", transferTicket.applyCompanyName));
            tvReceiveCompany.setText(String.format("接收单位：%s", transferTicket.receiveCompanyName));

            // The weight is inserted in its string form, so a weight of 2.5 displays as
            // 申请转移量：2.5吨.
            SpannableString s1 = new SpannableString(String.format("申请转移量：%s吨", transferTicket.getHazardousWasteWeight()));
            tvWeight.setText(s1);
            // A null purpose still shows the label, with an empty value after it.
            tvObjective.setText(String.format("外运目的：%s", transferTicket.outwardTransportPurpose == null ? "" : transferTicket.outwardTransportPurpose.value));
            tvApplyTime.setText(String.format("申请时间：%s", transferTicket.applyDate));
        }

    }

    @Override
    protected void initData() {

    }

    @Override
    public String getTitleText() {
        return "回复详情";
    }

    @BindView(R.id.tv_union_id)
    TextView tvUnionId;
    @BindView(R.id.tv_status)
    TextView tvStatus;
    @BindView(R.id.tv_apply_company)
    TextView tvApplyCompany;//申请单位
    @BindView(R.id.tv_receive_company)
    TextView tvReceiveCompany;
    @BindView(R.id.tv_weight)
    TextView tvWeight;//申请转移量
    @BindView(R.id.tv_objective)
    TextView tvObjective;//外运目的
    @BindView(R.id.tv_apply_time)
    TextView tvApplyTime;//申请时间


    /**
     * The three selection views carry the picked row's id in their tag; submitReply reads the tags
     * of tvCarNo and tvDriver but the displayed text of tvEscort.
     */
    @BindView(R.id.tv_car_no)
    TextView tvCarNo;
    @BindView(R.id.tv_driver)
    TextView tvDriver;
    @BindView(R.id.tv_escort)
    TextView tvEscort;
    @BindView(R.id.et_reasons)
    EditText etReasons;


    /**
     * Unregistering pairs with the register call in initView; without it the bus keeps a reference
     * to the destroyed activity and keeps delivering events to it.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        //切记移除事件总线
        EventBus.getDefault().unregister(this);
    }

    /**
     * Set only by onEvent and null until a TransferTicketEvent arrives; both initView and
     * submitReply check it for null.
     */
    YsqyTransferTickesEntity transferTicket;

    // Receives the ticket to reply to as a sticky event and consumes it
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onEvent(TransferTicketEvent message) {
        // Removing the sticky event stops the same ticket from being delivered again to the next
        // subscriber that registers, such as a later instance of this screen.
        EventBus.getDefault().removeStickyEvent(message);
        transferTicket = message.ticket;
    }

    /**
     * Driver and escort share one picker, told apart by the role string sent in the request; agree
     * and refuse differ only in the status string passed to submitReply.
     */
    @OnClick({R.id.ll_sel_car, R.id.ll_sel_driver, R.id.ll_sel_escort, R.id.tv_agree, R.id.tv_refuse})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_sel_car:
                showCarPicker(tvCarNo);
                break;
            case R.id.ll_sel_driver:
                showDriverPicker(tvDriver, "DRIVER");
                break;
            case R.id.ll_sel_escort:
                showDriverPicker(tvEscort, "ESCORT");
                break;
            case R.id.tv_agree:
                submitReply("AGREE_TRANSFER_TASK");
                break;
            case R.id.tv_refuse:
                submitReply("NOAGREE_TRANSFER_TASK");
                break;
        }
    }


    /**
     * Hides the keyboard, calls listCars with 1 and 1000 and the NORMAL car status, then shows a
     * one-level wheel picker over the returned rows; a null or empty list shows a toast instead of
     * the picker.
     */
    private void showCarPicker(final TextView carView) {
        KeyboardUtils.hideKeyboard(this);
        CarListRequest request = new CarListRequest();
        request.carStatus = "NORMAL";
        // doOnSubscribe shows the loading indicator as the request starts, and doFinally hides it
        // after success, error or disposal alike.
        InstanceCache.getInstance(TransportPresenter.class).listCars(1, 1000, request)
                .doOnSubscribe(this::onCarsSubscribed)
                .doFinally(this::hideLoading)
                .subscribe(new ResponseObserver<BaseResponse<ListEntity<YsqyCarsEntity>>>(this) {
                    @Override
                    protected void onSuccess(BaseResponse<ListEntity<YsqyCarsEntity>> response) {
                        if (response.getData() == null || response.getData().getSize() == 0) {
                            ToastUtils.showToast("没有可选择的车辆");
                            return;
                        }
                        // options1 indexes the same rows list passed to setPicker, so the shown
                        // text and the stored id come from one row; picking the third entry reads
                        // rows.get(2).
                        OptionsPickerView pvOptions = new OptionsPickerBuilder(ReplyDescActivity.this, (options1, option2, options3, v) -> {
                            //返回的分别是三个级别的选中位置
                            carView.setText(response.getData().getRows().get(options1).getPickerViewText());
                            // The id goes into the tag so the view can show readable text while
                            // submitReply still gets the id.
                            carView.setTag(response.getData().getRows().get(options1).id);


                        })
                                .setCancelText("取消")
                                .setSubmitText("确认")
                                .setContentTextSize(16)
                                .setSubCalSize(15)
                                .setDividerColor(ContextCompat.getColor(ReplyDescActivity.this, R.color.light_gray))
                                .setTitleBgColor(ContextCompat.getColor(ReplyDescActivity.this, R.color.bgColor))
                                .setSubmitColor(ContextCompat.getColor(ReplyDescActivity.this, R.color.button_normal_color))
                                .setCancelColor(ContextCompat.getColor(ReplyDescActivity.this, R.color.button_normal_color))
                                .setDecorView((ViewGroup) findViewById(android.R.id.content))
                                .build();
                        pvOptions.setPicker(response.getData().getRows());
                        pvOptions.show();
                    }
                });
    }

    /**
     * Follows the same flow as showCarPicker, but sends roleType (DRIVER or ESCORT, from
     * onViewClicked) with a null first argument, and writes the choice into driverView, which is
     * tvDriver or tvEscort.
     */
    private void showDriverPicker(final TextView driverView, String roleType) {
        KeyboardUtils.hideKeyboard(this);
        InstanceCache.getInstance(TransportPresenter.class).listCarDrivers(1, 1000, new CarDriverListRequest(null, roleType))
                .doOnSubscribe(this::onDriversSubscribed)
                .doFinally(this::hideLoading)
                .subscribe(new ResponseObserver<BaseResponse<ListEntity<YsqyCarDirverEntity>>>(this) {
                    @Override
                    protected void onSuccess(BaseResponse<ListEntity<YsqyCarDirverEntity>> response) {
                        if (response.getData() == null || response.getData().getSize() == 0) {
                            ToastUtils.showToast("没有可选择的人员");
                            return;
                        }
                        OptionsPickerView pvOptions = new OptionsPickerBuilder(ReplyDescActivity.this, (options1, option2, options3, v) -> {
                            //返回的分别是三个级别的选中位置
                            driverView.setText(response.getData().getRows().get(options1).getPickerViewText());
                            driverView.setTag(response.getData().getRows().get(options1).id);


                        })
                                .setCancelText("取消")
                                .setSubmitText("确认")
                                .setContentTextSize(16)
                                .setSubCalSize(15)
                                .setDividerColor(ContextCompat.getColor(ReplyDescActivity.this, R.color.light_gray))
                                .setTitleBgColor(ContextCompat.getColor(ReplyDescActivity.this, R.color.bgColor))
                                .setSubmitColor(ContextCompat.getColor(ReplyDescActivity.this, R.color.button_normal_color))
                                .setCancelColor(ContextCompat.getColor(ReplyDescActivity.this, R.color.button_normal_color))
                                .setDecorView((ViewGroup) findViewById(android.R.id.content))
                                .build();
                        pvOptions.setPicker(response.getData().getRows());
                        pvOptions.show();
                    }
                });
    }

    /**
     * Takes a Disposable so it can serve as the Consumer passed to doOnSubscribe.
     */
    private void onCarsSubscribed(Disposable disposable) throws Exception {
        showLoading();
    }

    private void onDriversSubscribed(Disposable disposable) throws Exception {
        showLoading();
    }

    /**
     * Checks the form in a fixed order (car, driver, escort, refusal reason, ticket) and stops
     * with a toast at the first failing check. Only then does it send the reply with the status
     * chosen in onViewClicked.
     */
    public void submitReply(String status) {
        String carId = "";
        // Only the car picker's selection callback sets this tag, so null means no car has been
        // picked yet.
        if (tvCarNo.getTag() != null) {
            carId = (String) tvCarNo.getTag();
        } else {
            ToastUtils.showToast("请选择派遣车辆");
            return;
        }
        // An empty tag leaves carId empty, so this return blocks the request.
        if (TextUtils.isEmpty(carId)) {
            ToastUtils.showToast("请选择派遣车辆");
            return;
        }

        String driverId = "";
        if (tvCarNo.getTag() != null) {
            // The tag holds the driver id stored by showDriverPicker; an unset tag gives null,
            // which TextUtils.isEmpty below treats as empty.
            driverId = (String) tvDriver.getTag();
        } else {
            ToastUtils.showToast("请选择司机");
        }
        if (TextUtils.isEmpty(driverId)) {
            ToastUtils.showToast("请选择司机");
            return;
        }

        String escortName = "";
        if (tvCarNo.getTag() != null) {
            // The escort is sent by the name shown in the view, not by the id showDriverPicker
            // stored in its tag.
            escortName = (String) tvEscort.getText();
        } else {
            ToastUtils.showToast("请选择押运员");
        }
        if (TextUtils.isEmpty(escortName)) {
            ToastUtils.showToast("请选择押运员");
            return;
        }
        String nullifiedReasons = etReasons.getText().toString().trim();
        // A reason is required only for a refusal; agreeing with an empty box passes this check.
        if (TextUtils.isEmpty(nullifiedReasons) && status.equals("NOAGREE_TRANSFER_TASK")) {
            ToastUtils.showToast("请输入拒绝原因");
            return;
        }
        if (transferTicket == null) {
            ToastUtils.showToast("联单信息缺失");
            return;
        }
        // The reason travels only with a refusal: for AGREE_TRANSFER_TASK the last argument is
        // null even if text was typed.
        ReplyTransferTicketsRequest request = new ReplyTransferTicketsRequest(transferTicket.id, carId, driverId, escortName, status, status.equals("NOAGREE_TRANSFER_TASK") ? nullifiedReasons : null);
        InstanceCache.getInstance(TransportPresenter.class).replyTransferTickets(request)
                .doOnSubscribe(this::onReplySubscribed)
                .doFinally(this::hideLoading)
                .subscribe(new ResponseObserver<BaseResponse>(this) {
                    @Override
                    protected void onSuccess(BaseResponse response) {
                        //发送刷新列表事件
                        EventBus.getDefault().post(new RefreshEvent());
                        // Because the dialog cannot be cancelled, back or an outside tap cannot
                        // dismiss it; the screen closes only through the confirm button.
                        new AlertDialog.Builder(ReplyDescActivity.this)
                                .setTitle("提示")
                                .setMessage("回复成功")
                                .setCancelable(false)
                                .setPositiveButton("确定", (dialog, which) -> finish())
                                .show();
                    }
                });
    }

    private void onReplySubscribed(Disposable disposable) throws Exception {
        showLoading();
    }
}
