/*
 * Shows the car assigned to a task and lets the user confirm it, cancel, or swap it by scanning a
 * QR code. The car starts as the "carNumber" intent extra. A scan result comes back through
 * onActivityResult, is parsed into carInfo, and is checked with getTaskCarStatus before it
 * replaces carNumber and codedContent. confirmCar then posts either that raw scanned JSON or a
 * ConfirmCarRequest built from carNumber. On success it opens MyTaskMedicalActivity and closes
 * this screen.
 */
package com.dradetix.android.ui.ylfw;

import android.content.Intent;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.dradetix.android.R;
import com.dradetix.android.api.InstanceCache;
import com.dradetix.android.api.TaskModel;
import com.dradetix.android.app.ResponseObserver;
import com.dradetix.android.app.util.JsonUtils;
import com.dradetix.android.app.util.ScanHelper;
import com.dradetix.android.entity.QrCarNumEntity;
import com.dradetix.android.entity.TaskCarStatusEntity;
import com.dradetix.android.entity.request.ConfirmCarRequest;
import com.dradetix.android.entity.response.BaseResponse;
import com.dradetix.baseproject.base.BaseTitleActivity;
import com.dradetix.baseproject.util.ToastUtils;
import com.google.gson.Gson;

import io.reactivex.disposables.Disposable;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class MyTaskConfirmActivity extends BaseTitleActivity {
    @BindView(R.id.tv_car_number)
    TextView mTvCarNumber;
    /**
     * Raw QR JSON from the last scan that passed the status check. It stays null until then, and
     * while it is set it is sent as the confirm body instead of carNumber.
     */
    private String codedContent;
    /**
     * Car to confirm. It starts as the "carNumber" extra and is replaced by a scanned number after
     * a successful status check; confirmCar refuses to run while it is null or empty.
     */
    private String carNumber;
    /**
     * Last parsed scan result. It is overwritten by every parseable scan, even when the status
     * check is skipped or fails.
     */
    private QrCarNumEntity carInfo;
    @BindView(R.id.tv_car_no)
    TextView tvCarNo;

    /**
     * Has the Consumer<Disposable> shape that doOnSubscribe expects, so the spinner appears as the
     * status check subscribes. doFinally's hideLoading clears it on success, error or disposal.
     */
    private void showLoadingOnCheck(Disposable disposable) throws Exception {
        showLoading();
    }

    /**
     * Same pattern as showLoadingOnCheck, but wired to the confirm request.
     */
    private void showLoadingOnConfirm(Disposable disposable) throws Exception {
        showLoading();
    }

    private void confirmCar() {
        if (TextUtils.isEmpty(carNumber)) {
            ToastUtils.show("还未选择车辆");
            return;
        }
        RequestBody body;
        // A scanned code takes priority and its JSON is posted unchanged; otherwise the number is
        // wrapped in ConfirmCarRequest and serialized with Gson.
        if (!TextUtils.isEmpty(codedContent)) {
            //使用的二维码
            body = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), codedContent);
        } else {
            //用的车牌号
            ConfirmCarRequest request = new ConfirmCarRequest(carNumber);
            String json = new Gson().toJson(request);
            body = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), json);
        }
        InstanceCache.getInstance(TaskModel.class)
                .confirmCar(body)
                .doOnSubscribe(this::showLoadingOnConfirm)
                .doFinally(this::hideLoading)
                .subscribe(new ResponseObserver<BaseResponse<TaskCarStatusEntity>>(this) {
                    @Override
                    protected void onSuccess(BaseResponse<TaskCarStatusEntity> response) {
                        // After confirmation the flow moves to MyTaskMedicalActivity, and finish()
                        // drops this screen from the back stack.
                        ToastUtils.startActivity(MyTaskMedicalActivity.class);
                        finish();
                    }
                });
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_task_confirm;
    }

    @Override
    protected void initView() {
        carNumber = getCarNumberExtra();
        // The "tips" extra is shown only when a car number came in. Otherwise a placeholder
        // replaces it and the number view is emptied.
        if (!TextUtils.isEmpty(carNumber)) {
            mTvCarNumber.setText(getTipsExtra());
            tvCarNo.setText(carNumber);
        } else {
            mTvCarNumber.setText("暂无车辆");
            tvCarNo.setText("");
        }
    }

    @Override
    protected void initData() {

    }

    @Override
    public String getTitleText() {
        return "任务列表";
    }

    /**
     * Gets car number extra.
     *
     * @return the car number extra
     */
    protected String getCarNumberExtra() {
        return getIntent().getStringExtra("carNumber");
    }

    /**
     * Gets tips extra.
     *
     * @return the tips extra
     */
    protected String getTipsExtra() {
        return getIntent().getStringExtra("tips");
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // -1 is Activity.RESULT_OK, so a cancelled scan or one with no result Intent changes
        // nothing.
        if (data == null || resultCode != -1) {
            return;
        }
        String scannedContent = data.getStringExtra("codedContent");
        try {
            // A malformed payload shows a parse-error toast and returns, keeping the current car
            // and codedContent.
            carInfo = JsonUtils.fromJson(scannedContent, QrCarNumEntity.class);
        } catch (Exception e) {
            ToastUtils.show("二维码信息解析异常");
            return;
        }
        // The scanned car replaces carNumber and codedContent only after the status check below
        // succeeds, which runs only for request code 109 with a non-empty number.
        String scannedNumber = carInfo.carNumber;
        //更换车辆
        if (requestCode == 109 && !TextUtils.isEmpty(scannedNumber)) {
            InstanceCache.getInstance(TaskModel.class)
                    .getTaskCarStatus(scannedNumber) //校验车辆
                    .doOnSubscribe(this::showLoadingOnCheck)
                    .doFinally(this::hideLoading)
                    .subscribe(new ResponseObserver<BaseResponse<TaskCarStatusEntity>>(this) {
                        @Override
                        protected void onSuccess(BaseResponse<TaskCarStatusEntity> response) {
                            codedContent = scannedContent;
                            carNumber = scannedNumber;
                            mTvCarNumber.setText(response.getData().tip);
                            tvCarNo.setText(carNumber);
                        }
                    });
        }
    }


    /**
     * Confirm, change car and cancel share this handler. Change car opens the scanner, whose
     * result returns through onActivityResult.
     */
    @OnClick({R.id.tv_confirm, R.id.tv_change_car, R.id.tv_cancel})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_change_car:
                ScanHelper.startScanFromActivity(this, "选择车辆");
                break;
            case R.id.tv_cancel:
                finish();
                break;
            case R.id.tv_confirm:
                confirmCar();
                break;
        }
    }
}
