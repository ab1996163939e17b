/*
 * A form screen that gathers a transfer application and submits it in one or two network calls. A
 * waste item, purpose, receiving company and dispatch mode are kept in a WasteSelector, and the
 * transport company in a ShipmentSelector. Their listeners copy each selection into the views, and
 * submitApply later reads the selections back through the pickers' getters. submitApply checks the
 * input, creates the ticket with addTransferTicket, and, unless the dispatch mode name is "0",
 * sends the transport details with saveTransferTicket under the returned id. The chosen collection
 * mode depends on the purpose, so it is cleared whenever the purpose changes, and the mode lists
 * are cached per purpose key.
 */
package com.dradetix.android.ui.cfqy.joint.activity;

import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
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
import com.dradetix.android.api.UserManagementService;
import com.dradetix.android.app.ResponseObserver;
import com.dradetix.android.app.util.AccessUtils;
import com.dradetix.android.app.util.ShipmentSelector;
import com.dradetix.android.app.util.WasteSelector;
import com.dradetix.android.entity.CompanyEntity;
import com.dradetix.android.entity.CompanyInfoEntity;
import com.dradetix.android.entity.IndustryParentEntity;
import com.dradetix.android.entity.StatusEntity;
import com.dradetix.android.entity.TransferPurposeEntity;
import com.dradetix.android.entity.TransferTicketDetails;
import com.dradetix.android.entity.UserInfoEntity;
import com.dradetix.android.entity.WasteInfoEntity;
import com.dradetix.android.entity.request.AddTransferTicketRequest;
import com.dradetix.android.entity.response.BaseResponse;
import com.dradetix.android.ui.widget.dialog.InputDialog;
import com.dradetix.baseproject.base.BaseTitleActivity;
import com.dradetix.baseproject.util.LogUtils;
import com.dradetix.baseproject.util.ToastUtils;
import com.google.gson.Gson;

import io.reactivex.disposables.Disposable;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Runs in edit mode when started with a "data" extra and in create mode otherwise; the mode
 * decides the default radio state and which confirm handler runs.
 */
public class AddJointApplyActivity extends BaseTitleActivity {
    @BindView(R.id.et_weight)
    EditText etWeight;
    @BindView(R.id.tv_waste)
    TextView tvWaste;
    @BindView(R.id.tv_purpose)
    TextView tvPurpose;
    @BindView(R.id.tv_receive_company)
    TextView tvReceiveCompany;
    @BindView(R.id.et_remark)
    EditText etRemark;
    @BindView(R.id.tv_confirm)
    TextView tvConfirm;
    @BindView(R.id.tv_send_company_name)
    TextView tvSendCompanyName;
    @BindView(R.id.tv_send_company_address)
    TextView tvSendCompanyAddress;
    @BindView(R.id.et_send_name)
    EditText etSendName;
    @BindView(R.id.et_send_phone)
    EditText etSendPhone;
    @BindView(R.id.ll_yspcf)
    LinearLayout llYspcf;
    @BindView(R.id.tv_yspcf)
    TextView tvYspcf;
    @BindView(R.id.ll_ysdwmc)
    LinearLayout llYsdwmc;
    @BindView(R.id.tv_ysdwmc)
    TextView tvYsdwmc;
    @BindView(R.id.rb_yes)
    RadioButton rbYes;
    @BindView(R.id.rb_no)
    RadioButton rbNo;
    @BindView(R.id.rb_group)
    RadioGroup rbGroup;
    @BindView(R.id.iv_arrow)
    ImageView ivArrow;
    @BindView(R.id.tv_sjcz)
    TextView tvSjcz;
    @BindView(R.id.ll_sjcz)
    LinearLayout llSjcz;
    @BindView(R.id.et_cx)
    EditText etCx;
    @BindView(R.id.et_cph)
    EditText etCph;
    @BindView(R.id.et_yyy)
    EditText etYyy;
    @BindView(R.id.et_yslxdh)
    EditText etYslxdh;
    @BindView(R.id.et_jsy)
    EditText etJsy;
    @BindView(R.id.tv_dlysxkz)
    TextView tvDlysxkz;
    @BindView(R.id.tv_ysdwdz)
    TextView tvYsdwdz;
    @BindView(R.id.ll_company)
    LinearLayout llCompany;
    @BindView(R.id.tv_ysdwdq)
    TextView tvYsdwdq;
    @BindView(R.id.ll_purpose)
    LinearLayout llPurpose;
    @BindView(R.id.ll_waste)
    LinearLayout llWaste;
    @BindView(R.id.ll_yspcf_info)
    LinearLayout llYspcfInfo;
    /**
     * Transport company from the shipment picker, separate from the receiving company held by
     * transferTicketPicker; it stays null until picked and is required only when the dispatch mode
     * name is not "0".
     */
    private CompanyEntity selectedCompany;
    private WasteSelector transferTicketPicker;
    private ShipmentSelector transportCompanyPicker;
    /**
     * Chosen collection mode; it must be non-null to submit, and it is reset when the purpose
     * changes because the list of modes comes from a purpose-specific key.
     */
    private IndustryParentEntity collectionMode;
    /**
     * Mode lists keyed by parent key; only non-empty server responses are stored, so an empty or
     * missing result is fetched again on the next tap.
     */
    private Map<String, List<IndustryParentEntity>> industryCache = new HashMap<>();
    /**
     * Paper ticket number; it is set by the input dialog and cleared to null by the No radio, and
     * submitApply requires it to be non-empty only when Yes is checked.
     */
    private String paperTicketNo = null;
    /**
     * Built on first use and reused afterwards, so its hint, input type and listener are set up
     * only once.
     */
    private InputDialog paperNoDialog = null;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_add_joint_apply;
    }

    @Override
    protected void initView() {
        // The listeners below only mirror selections into views; submitApply reads the actual
        // values from the picker. A waste entry is shown as name(id), for example name "A" and id
        // "12" become "A(12)", and a null entry clears the text.
        transferTicketPicker = new WasteSelector(this, new WasteSelector.WasteInfoListener() {
            @Override
            public void onWasteInfoSelected(WasteInfoEntity wasteInfoEntity) {
                tvWaste.setText(wasteInfoEntity == null ? null : wasteInfoEntity.getName() + "(" + wasteInfoEntity.getId() + ")");
            }
        });

        transferTicketPicker.setPurposeListener(new WasteSelector.TransferPurposeListener() {
            @Override
            public void onTransferPurposeSelected(TransferPurposeEntity purposeEntity) {
                // Compares the new value with the one shown before overwriting it. Reselecting the
                // same purpose keeps the chosen mode, while a different purpose drops it because
                // its mode list may differ.
                if (!purposeEntity.value.equals(tvPurpose.getText().toString())) {
                    collectionMode = null;
                    tvSjcz.setText("");
                }
                tvPurpose.setText(purposeEntity.value);
            }
        });

        transferTicketPicker.setCompanyListener(new WasteSelector.CompanyListener() {
            @Override
            public void onCompanySelected(CompanyEntity company) {
                tvReceiveCompany.setText(company == null ? "" : company.cooperationCompanyName);
            }
        });

        transferTicketPicker.setDispatchModeListener(new WasteSelector.DispatchModeListener() {
            @Override
            public void onDispatchModeSelected(StatusEntity modeEntity) {
                // Mode name "0" hides both the transport company row and the manual detail block.
                // Any other mode shows the company row but leaves the detail block unchanged,
                // since the transport company listener decides whether that block is shown.
                // submitApply uses the same "0" test.
                if (modeEntity.getName().equals("0")) {
                    llYspcfInfo.setVisibility(View.GONE);
                    llYsdwmc.setVisibility(View.GONE);
                } else {
                    llYsdwmc.setVisibility(View.VISIBLE);
                }
                tvYspcf.setText(modeEntity.getValue());
            }
        });

        transportCompanyPicker = new ShipmentSelector(this);

        transportCompanyPicker.setTransportCompanyListener(new ShipmentSelector.TransportCompanySelectedListener() {
            @Override
            public void onTransportCompanySelected(CompanyEntity company) {
                // A company with an empty cooperationCompanyId needs manual details, so the block
                // is shown and prefilled from the entity. A company with an id hides the block,
                // and submitApply then sends only the company id.
                selectedCompany = company;
                tvYsdwmc.setText(company.cooperationCompanyName);

                if (TextUtils.isEmpty(company.cooperationCompanyId)) {
                    llYspcfInfo.setVisibility(View.VISIBLE);
                    showCompanyInfo(company);
                } else {
                    llYspcfInfo.setVisibility(View.GONE);
                }
            }
        });

        // Initial dispatch label shown before any mode has been picked.
        tvYspcf.setText("接收单位联系运输公司派车");

        // Yes opens the number dialog and No discards the number, so the Yes label and
        // paperTicketNo stay in step.
        rbYes.setOnClickListener(this::onPaperTicketYesClick);
        rbNo.setOnClickListener(this::onPaperTicketNoClick);
    }

    /**
     * 显示所选运输公司信息
     */
    private void showCompanyInfo(CompanyEntity company) {
        // The province, city and county names are joined with no separator, for example "A", "B"
        // and "C" give "ABC". The address and licence views filled here are read back by
        // submitApply as required values.
        String address = company.cooperationProvinceArea.name +
                company.cooperationCityArea.name +
                company.cooperationCountyArea.name;
        tvYsdwdq.setText(address);
        tvYsdwdz.setText(company.cooperationCompanyAddress);
        tvDlysxkz.setText(company.cooperationLicence);
    }

    @Override
    protected void initData() {
        // 赋默认值
        CompanyInfoEntity companyInfo = AccessUtils.getCompanyInfo();
        UserInfoEntity userInfo = AccessUtils.getUserInfo();
        // The sender fields come from the stored company and user info, and setSelection puts the
        // cursor at the end so typing appends to the prefilled text.
        tvSendCompanyName.setText(companyInfo.name);
        tvSendCompanyAddress.setText(companyInfo.companyAddress);

        etSendName.setText(userInfo.realname);
        etSendName.setSelection(etSendName.getText().toString().length());
        etSendPhone.setText(userInfo.mobileNumber);
        etSendPhone.setSelection(etSendPhone.getText().toString().length());

        // 新增时的默认选项
        if (getTicketDetails() == null) {
            // The Yes label also displays an entered number, so resetting it to the plain label
            // and checking No means no paper number is needed by default.
            rbYes.setText("是");
            rbNo.setChecked(true);
        }
    }

    @Override
    public String getTitleText() {
        return "转移申请";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binds the @BindView fields and the @OnClick handler to this activity's views.
        ButterKnife.bind(this);
    }

    private TransferTicketDetails getTicketDetails() {
        // Reads the extra on every call; null means a new application. This result is used both
        // for the default radio state in initData and for routing the confirm button.
        return (TransferTicketDetails) getIntent().getSerializableExtra("data");
    }

    // 载入对应的收集处置方式
    private void loadCollectionModes() {
        // A purpose is needed first because it picks the key for the mode list.
        if (transferTicketPicker.getSelectedPurpose() == null) {
            ToastUtils.show("请选择转运目的！");
            return;
        }

        String parentKey = "";
        TransferPurposeEntity purposeEntity = transferTicketPicker.getSelectedPurpose();

        // INTERIM_STORAGE maps to "collect", UTILIZE to "use", and DEAL_WITH or HANDLE to
        // "handle". Any other name leaves the key empty, and that empty key is still used for the
        // cache lookup and the fetch.
        if (purposeEntity.name.equals("INTERIM_STORAGE")) {
            parentKey = "collect";
        } else if (purposeEntity.name.equals("UTILIZE")) {
            parentKey = "use";
        } else if (purposeEntity.name.equals("DEAL_WITH") || purposeEntity.name.equals("HANDLE")) {
            parentKey = "handle";
        }

        // A cached list skips the request and its loading indicator.
        if (industryCache.containsKey(parentKey)) {
            showCollectionModeDialog(industryCache.get(parentKey));
            return;
        }

        // The anonymous observer needs an effectively final copy to use as the cache key.
        final String finalParentKey = parentKey;
        InstanceCache.getInstance(UserManagementService.class)
                .fetchIndustriesByKey(parentKey)
                .doOnSubscribe(this::showProgressOnQuery)
                .doFinally(this::hideProgressAfterQuery)
                .subscribe(new ResponseObserver<BaseResponse<List<IndustryParentEntity>>>(this) {
                    @Override
                    protected void onSuccess(BaseResponse<List<IndustryParentEntity>> response) {
                        // Only a non-empty list is cached and shown; a null or empty response ends
                        // silently with no dialog.
                        if (response.getData() != null && response.getData().size() > 0) {
                            industryCache.put(finalParentKey, response.getData());
                            showCollectionModeDialog(response.getData());
                        }
                    }
                });
    }

    // 展示选择窗口
    private void showCollectionModeDialog(List<IndustryParentEntity> modes) {
        if (modes.size() == 0) {
            ToastUtils.show("没有可选择的收集处置方式");
            return;
        }
        // Each label is value-description, for example value "C1" and description "Store" give
        // "C1-Store". The dialog's index maps back to the same position in modes.
        String[] modeNames = new String[modes.size()];
        for (int i = 0; i < modeNames.length; i++) {
            IndustryParentEntity modeEntity = modes.get(i);
            modeNames[i] = modeEntity.value + "-" + modeEntity.description;
        }

        new AlertDialog.Builder(this)
                .setTitle("选择收集处置方式")
                .setItems(modeNames, (dialog, which) -> {
                    // The chosen mode is stored for submitApply, and its label is shown in the
                    // same format as the list entry.
                    collectionMode = modes.get(which);
                    tvSjcz.setText(collectionMode.value + "-" + collectionMode.description);
                })
                .create()
                .show();
    }

    @OnClick({R.id.ll_company, R.id.ll_purpose, R.id.tv_confirm,
            R.id.ll_yspcf, R.id.ll_ysdwmc, R.id.ll_sjcz, R.id.ll_waste})
    public void onViewClicked(View view) {
        // Each row opens its own picker. Confirm goes to submitApply in create mode and to
        // onEditConfirmed when the "data" extra is present.
        switch (view.getId()) {
            case R.id.ll_waste:
                transferTicketPicker.loadWasteInfo(true);
                break;
            case R.id.ll_yspcf:
                transferTicketPicker.showDispatchModePicker();
                break;
            case R.id.ll_company:
                transferTicketPicker.loadCompanies();
                break;
            case R.id.ll_purpose:
                transferTicketPicker.loadTransferPurposes();
                break;
            case R.id.ll_ysdwmc:
                transportCompanyPicker.loadTransportCompanies();
                break;
            case R.id.ll_sjcz:
                loadCollectionModes();
                break;
            case R.id.tv_confirm:
                if (getTicketDetails() == null) {
                    submitApply();
                } else {
                    onEditConfirmed();
                }

                break;
        }
    }

    private void onEditConfirmed() {
    }

    /**
     * doOnSubscribe passes a Disposable, which is unused here. The matching doFinally hides the
     * loading indicator on success, error or disposal.
     */
    private void showProgressOnQuery(Disposable d) throws Exception {
        showLoading();
    }

    private void hideProgressAfterQuery() throws Exception {
        hideLoading();
    }

    /**
     * The checks run in a fixed order and the first failure shows its message and returns, so only
     * one message appears per tap. The request is built only after waste, purpose, receiving
     * company, paper number, mode, weight and sender details pass.
     */
    private void submitApply() {
        if (transferTicketPicker.getSelectedWasteInfo() == null) {
            ToastUtils.show("请选择危废！");
            return;
        }
        if (transferTicketPicker.getSelectedPurpose() == null) {
            ToastUtils.show("请选择转运目的！");
            return;
        }
        if (transferTicketPicker.getSelectedCompany() == null) {
            ToastUtils.show("请选择企业名称！");
            return;
        }
        // The value stays empty if neither radio is checked; "Y" additionally requires a number
        // entered in the dialog.
        String isLocalTicket = "";
        if (rbYes.isChecked()) {
            isLocalTicket = "Y";
            if (paperTicketNo == null || paperTicketNo.isEmpty()) {
                ToastUtils.show("请填写纸质联单编号！");
                return;
            }
        }
        if (rbNo.isChecked()) {
            isLocalTicket = "N";
        }
        if (collectionMode == null) {
            ToastUtils.show("请选择收集处置方式");
            return;
        }

        // Weight, sender name and sender phone are required, while the remark may be empty.
        if (TextUtils.isEmpty(etWeight.getText()) || TextUtils.isEmpty(etSendName.getText())
                || TextUtils.isEmpty(etSendPhone.getText())) {
            ToastUtils.show("请填写完整的信息！");
            return;
        }

        if (!AccessUtils.isPhoneNumber(etSendPhone.getText().toString())) {
            ToastUtils.show("请填写正确手机号");
            return;
        }

        WasteInfoEntity wasteInfo = transferTicketPicker.getSelectedWasteInfo();

        // The sender company id comes from the logged-in user's company, and paperTicketNo is
        // passed as it is, so it is null after No was tapped.
        AddTransferTicketRequest request = new AddTransferTicketRequest(
                wasteInfo.getId(), wasteInfo.getName(), wasteInfo.getHazardousWasteCategoryId(),
                wasteInfo.getHazardousWasteCodeId(), etWeight.getText().toString(),
                paperTicketNo,
                AccessUtils.getUserInfo().company.id,
                etSendName.getText().toString(), etSendPhone.getText().toString(),
                transferTicketPicker.getSelectedPurpose().name,
                transferTicketPicker.getSelectedCompany().id,
                transferTicketPicker.getSelectedCompany().cooperationCompanyName,
                transferTicketPicker.getSelectedCompany().cooperationCompanyAddress,
                "N",
                etRemark.getText().toString(), isLocalTicket);

        // 收集处置方式
        String userModuleType = AccessUtils.getCurrentModuleType();
        if (userModuleType.equals("PRODUCE")) {
        } else if (userModuleType.equals("HANDLE")) {
        }
        // The mode fields are public and are set after construction because the constructor has no
        // parameters for them.
        request.applyHandleWay=collectionMode.value;
        request.applyHandleWayDescription=collectionMode.description;

        LogUtils.debug(transferTicketPicker.getDispatchMode()+"");
        // With mode "0", isApplyTransfer is "N" and no transport fields are set. Otherwise a
        // transport company must be chosen and its id is sent.
        if (transferTicketPicker.getDispatchMode().getName().equals("0")) {
            request.isApplyTransfer = "N";
        } else {
            request.isApplyTransfer = "Y";

            // 检测信息
            if (selectedCompany == null) {
                ToastUtils.show("请选择运输公司");
                return;
            }
            request.transportCompanyId = selectedCompany.id;
            LogUtils.debug(selectedCompany.id+"--------");

            // For a company without a cooperationCompanyId, every detail comes from the form and
            // each one must be non-empty: address, licence, driver, phone, escort, plate and car
            // type, checked in that order.
            if (TextUtils.isEmpty(selectedCompany.cooperationCompanyId)) {
                request.transportCompanyName = selectedCompany.cooperationCompanyName;

                String address = tvYsdwdz.getText().toString();
                if (address.isEmpty()) {
                    ToastUtils.show("请选择运输公司地址");
                    return;
                }
                String license = tvDlysxkz.getText().toString();
                if (license.isEmpty()) {
                    ToastUtils.show("请选择运输道路许可证");
                    return;
                }
                request.transportCertificateNumber = license;
                request.transportCompanyAddress = address;
                String driver = etJsy.getText().toString();
                if (driver.isEmpty()) {
                    ToastUtils.show("请选择驾驶员");
                    return;
                }
                request.transportCompanyDriver = driver;
                String phone = etYslxdh.getText().toString();
                if (phone.isEmpty()) {
                    ToastUtils.show("请选择联系电话");
                    return;
                }
                request.transportCompanyDriverPhone = phone;
                String superCargo = etYyy.getText().toString();
                if (superCargo.isEmpty()) {
                    ToastUtils.show("请选择押运员");
                    return;
                }
                request.transportCompanySupercargo = superCargo;
                String carNumber = etCph.getText().toString();
                if (carNumber.isEmpty()) {
                    ToastUtils.show("请选择车牌号");
                    return;
                }
                request.transportCompanyCarNumber = carNumber;
                String carType = etCx.getText().toString();
                if (carType.isEmpty()) {
                    ToastUtils.show("请选择车型");
                    return;
                }
                request.transportCompanyCarType = carType;
            }
        }
        // The plate format is checked only when a plate was set, which happens only on the
        // manual-details path; for example, mode "0" leaves it null and skips the check.
        if (request.transportCompanyCarNumber != null &&
                !AccessUtils.isPlateNumber(request.transportCompanyCarNumber)) {
            ToastUtils.show("请选择正确的车牌号");
            return;
        }
        LogUtils.debug(new Gson().toJson(request));

        // The first call creates the ticket. Loading is shown on subscribe and hidden in doFinally
        // whatever the outcome.
        InstanceCache.getInstance(TransferModel.class)
                .addTransferTicket(request)
                .doOnSubscribe(this::showProgressOnSubmit)
                .doFinally(this::hideLoading)
                .subscribe(new ResponseObserver<BaseResponse>(this) {
                    @Override
                    protected void onSuccess(BaseResponse response) {
                        // The response data is treated as the new ticket id and turned into a
                        // String by appending "". The dispatch mode is read again from the picker
                        // when the response arrives: "0" finishes here, and any other mode starts
                        // the second call.
                        Object ticketId = response.getData();
                        LogUtils.debug(transferTicketPicker.getDispatchMode()+"");
                        if (transferTicketPicker.getDispatchMode().getName().equals("0")) {
                            ToastUtils.show("新增联单成功！");
                            setResult(RESULT_OK);
                            finish();
                        } else {
                            submitJointTicket(ticketId + "", request);
                        }
                    }
                });
    }

    // 添加联单数据
    private void submitJointTicket(String ticketId, AddTransferTicketRequest request) {
        // A fresh request carries only the new ticket id and the transport fields copied from the
        // first request, which ties the transport details to the ticket just created.
        AddTransferTicketRequest jointTicket = new AddTransferTicketRequest();
        jointTicket.id = ticketId;
        jointTicket.transportCompanyId = request.transportCompanyId;
        jointTicket.transportCompanyName = request.transportCompanyName;
        jointTicket.transportCompanyAddress = request.transportCompanyAddress;
        jointTicket.transportCertificateNumber = request.transportCertificateNumber;
        jointTicket.transportCompanyDriver = request.transportCompanyDriver;
        jointTicket.transportCompanyDriverPhone = request.transportCompanyDriverPhone;
        jointTicket.transportCompanyCarId = request.transportCompanyCarId;
        jointTicket.transportCompanyCarNumber = request.transportCompanyCarNumber;
        jointTicket.transportCompanyCarType = request.transportCompanyCarType;
        jointTicket.transportCompanySupercargo = request.transportCompanySupercargo;

        InstanceCache.getInstance(TransferModel.class)
                .saveTransferTicket(jointTicket)
                .doOnSubscribe(this::showProgressOnSubscribe)
                .doFinally(this::hideLoading)
                .subscribe(new ResponseObserver<BaseResponse>(this) {
                    @Override
                    protected void onSuccess(BaseResponse response) {
                        // RESULT_OK is set and the screen closes only after this second call
                        // succeeds. If it fails, the ticket from the first call already exists and
                        // the screen stays open.
                        LogUtils.debug(response.getCode());
                        ToastUtils.show("新增联单成功！");
                        setResult(RESULT_OK);
                        finish();
                    }
                });
    }

    /**
     * Same loading hook as for the query, used as the doOnSubscribe of the second submit call.
     */
    private void showProgressOnSubscribe(Disposable disposable) throws Exception {
        showLoading();
    }

    /**
     * Loading hook used as the doOnSubscribe of the first submit call.
     */
    private void showProgressOnSubmit(Disposable disposable) throws Exception {
        showLoading();
    }

    private void showPaperNoDialog() {
        // The true argument is passed straight to InputDialog; digits only are accepted through
        // the numeric input type set below.
        if (paperNoDialog == null) {
            paperNoDialog = new InputDialog(this, true);
            paperNoDialog.getInputEditText().setHint("请输入纸质联单编号..");
            // 数字
            paperNoDialog.getInputEditText().setInputType(InputType.TYPE_CLASS_NUMBER);
            // Confirmed text is stored and also shown as the Yes radio's label, so the checked
            // option displays the number.
            paperNoDialog.setOnInputOkListener(new InputDialog.OnInputOkListener() {
                @Override
                public void onInputOk(String text) {
                    paperTicketNo = text;
                    rbYes.setText(text);
                }
            });
        }

        // On reopening, the edit text is prefilled with the current number so it can be corrected.
        if (!TextUtils.isEmpty(paperTicketNo)) {
            paperNoDialog.getInputEditText().setText(paperTicketNo);
        }

        paperNoDialog.show();
    }

    /**
     * Each tap on Yes opens the dialog, even when Yes is already checked, which allows the number
     * to be changed.
     */
    private void onPaperTicketYesClick(View v) {
        showPaperNoDialog();
    }

    private void onPaperTicketNoClick(View v) {
        // The number is cleared and the label restored, so choosing No sends a null paper number
        // with isLocalTicket "N".
        paperTicketNo = null;
        rbYes.setText("是");
    }
}
