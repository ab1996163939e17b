/*
 * Backfills an offline transfer record for hazardous waste: the user picks the producing company,
 * a waste, the transport company, a car, a driver and an escort through a ShipmentSelector, types
 * the ticket number and contact details, and gathers waste entries in a list. The list
 * wasteEntries is shared with the RecyclerView adapter; every change to it is followed by
 * notifyDataSetChanged and updateTotalSum, so the rows and the totals line stay in step. Entries
 * come back from AddProductWasteActivity under request code 1001 and replace the list. Saving
 * checks every field, builds an AddTransferTicketSupplyRequest and finishes with RESULT_OK once
 * the server call succeeds.
 */
package com.dradetix.android.ui.sjqy;

import android.content.Intent;
import android.graphics.Rect;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.dradetix.android.R;
import com.dradetix.android.api.InstanceCache;
import com.dradetix.android.api.TransferModel;
import com.dradetix.android.app.ResponseObserver;
import com.dradetix.android.app.util.NumberUtils;
import com.dradetix.android.app.util.ShipmentSelector;
import com.dradetix.android.app.util.SpanUtils;
import com.dradetix.android.entity.CarInfoEntity;
import com.dradetix.android.entity.CompanyEntity;
import com.dradetix.android.entity.DriverInfoEntity;
import com.dradetix.android.entity.ProductWasteEntity;
import com.dradetix.android.entity.WasteCategoryEntity;
import com.dradetix.android.entity.request.AddTransferTicketSupplyRequest;
import com.dradetix.android.entity.response.BaseResponse;
import com.dradetix.baseproject.base.BaseTitleActivity;
import com.dradetix.baseproject.util.ToastUtils;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 线下联单补录
 */

public class AddUnderlineJointActivity extends BaseTitleActivity {
    @BindView(R.id.rv) RecyclerView mRv;
    @BindView(R.id.fl_add) FrameLayout mFlAdd;
    @BindView(R.id.tv_sum) TextView mTvSum;
    @BindView(R.id.tv_company_name_produce) TextView mTvCompanyNameProduce;
    @BindView(R.id.tv_waste_name) TextView mTvWasteName;
    @BindView(R.id.ll_waste) LinearLayout mLlWaste;
    @BindView(R.id.et_user_name_produce) EditText mEtUserNameProduce;
    @BindView(R.id.et_phone_produce) EditText mEtPhoneProduce;
    @BindView(R.id.tv_company_name_transport) TextView mTvCompanyNameTransport;
    @BindView(R.id.tv_car_num) TextView mTvCarNum;
    @BindView(R.id.ll_car) LinearLayout mLlCar;
    @BindView(R.id.tv_driver) TextView mTvDriver;
    @BindView(R.id.ll_driver) LinearLayout mLlDriver;
    @BindView(R.id.tv_super_driver) TextView mTvSuperDriver;
    @BindView(R.id.ll_super_driver) LinearLayout mLlSuperDriver;
    @BindView(R.id.et_transfer_ticket) EditText mEtTransferTicket;
    @BindView(R.id.et_user_name_handle) EditText mEtUserNameHandle;
    @BindView(R.id.et_phone_handle) EditText mEtPhoneHandle;
    @BindView(R.id.tv_save) TextView mTvSave;

    /**
     * Created in initData; every selection the form needs is read back from it at save time, and
     * its listeners are the only code that fills the company, waste, car and driver labels.
     */
    private ShipmentSelector selectionHelper;

    /**
     * The same list object is passed to the adapter in initView, so it must be changed in place
     * with clear, addAll or remove, never reassigned.
     */
    List<ProductWasteEntity> wasteEntries = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_add_underline_joint;
    }

    @Override
    protected void initView() {
        // Colours are resolved once here and captured by the adapter's convert, so each row is not
        // looked up again.
        final int text = getResources().getColor(R.color.text_color_black);
        final int red = getResources().getColor(R.color.text_color_red);
        final int colorPrimary = getResources().getColor(R.color.colorPrimary);

        // Runs before any entries exist, so the totals line first shows a count of 0 and a weight
        // of 0.00000.
        updateTotalSum();

        // Each row gets an 8dp top offset from the decoration below, including the first row.
        final int margin = ToastUtils.dp2px(this, 8);
        mRv.setNestedScrollingEnabled(false);
        mRv.setLayoutManager(new LinearLayoutManager(this));
        mRv.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                                       @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);

                outRect.top = margin;
            }
        });
        mRv.setAdapter(new CommonAdapter<ProductWasteEntity>(this, R.layout.item_add_under_lint_joint_waste, wasteEntries) {
            @Override
            protected void convert(ViewHolder holder, ProductWasteEntity entity, int position) {
                // The label prefix and the value are set together; the colour is applied to the
                // value part by SpanUtils.
                SpanUtils.setTextWithColoredSuffix(holder.getView(R.id.tv_name), "危废名称：" + entity.getHazardousWasteName(),
                        text);
                SpanUtils.setTextWithColoredSuffix(holder.getView(R.id.tv_weight), "危废重量：" +
                        NumberUtils.formatCoordinate(entity.getWeight()) + "吨", red);
                // A null category is joined into the string as the literal text null rather than
                // left blank.
                SpanUtils.setTextWithColoredSuffix(holder.getView(R.id.tv_type), "危废类别：" +
                        (entity.getHazardousWasteCategory() == null ? null : entity.getHazardousWasteCategory().getId()),
                        colorPrimary);
                // An exception while building the code line is printed and only that line is
                // skipped, so the rest of the row still binds.
                try {
                    SpanUtils.setTextWithColoredSuffix(holder.getView(R.id.tv_code), "危废代码：" +
                            (entity.getHazardousWasteInfo() == null ? null : entity.getHazardousWasteInfo()
                                    .getHazardousWasteCodeId()),
                            colorPrimary);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                holder.setText(R.id.tv_num, "危废编号：" + entity.getId());

                holder.getView(R.id.tv_delete).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Removes the first entry equal to this row's entity from the shared list,
                        // then redraws the whole list and recomputes the totals.
                        wasteEntries.remove(entity);
                        mRv.getAdapter().notifyDataSetChanged();
                        updateTotalSum();
                    }
                });
            }
        });
    }

    /**
     * Builds the summary line from the shared list: the entry count, and the sum of the weight
     * strings parsed as doubles. A weight that fails to parse is printed and left out of the sum.
     * For example, weights "1.5" and "abc" give a count of 2 and a weight of 1.50000.
     */
    private void updateTotalSum() {
        final int colorPrimary = getResources().getColor(R.color.colorPrimary);
        String totalKind = String.valueOf(wasteEntries.size());
        double totalWeightD = 0;
        for (ProductWasteEntity wasteEntry : wasteEntries) {
            try {
                totalWeightD += Double.parseDouble(wasteEntry.getWeight());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Five decimal places keep the summed weight in a fixed format; the default locale decides
        // the decimal separator, which does not change the string's length.
        String totalWeight = String.format(Locale.getDefault(), "%.5f", totalWeightD);
        SpannableString span1 = new SpannableString(String.format(Locale.getDefault(), "合计%s个，重量%s吨", totalKind,
                totalWeight));
        // The count starts right after the two-character prefix, so for count 2 the coloured span
        // is index 2 up to 3.
        span1 = SpanUtils.setForegroundColor(span1, 2, 2 + totalKind.length(), colorPrimary);
        // The weight is the text just before the final unit character, so the span ends at
        // length-1 and starts totalWeight.length() characters earlier.
        span1 = SpanUtils.setForegroundColor(span1, span1.length() - 1 - totalWeight.length(), span1.length() - 1,
                colorPrimary);
        mTvSum.setText(span1);
    }

    @Override
    protected void initData() {
        // Each listener only updates the matching label; the chosen entities themselves are read
        // back later through the helper's getters.
        selectionHelper = new ShipmentSelector(this);

        selectionHelper.setProduceCompanyListener(entity -> showProduceCompany(entity));
        selectionHelper.setTransportCompanyListener(entity -> showTransportCompany(entity));
        selectionHelper.setCarListener(entity -> showCarInfo(entity));
        selectionHelper.setDriverListener(entity -> showDriver(entity));
        selectionHelper.setEscortListener(entity -> showSuperDriver(entity));
        // If registering the waste listener throws, the error is printed and the waste label is
        // never updated, while the other selections still work.
        try {
            selectionHelper.setWasteListener(entity -> showWasteName(entity));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public String getTitleText() {
        return "线下联单补录";
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 1001 is the request code passed to AddProductWasteActivity.start when the add frame is
        // clicked; other results and cancels are ignored.
        if (requestCode == 1001 && resultCode == RESULT_OK && data != null) {
            // The returned list replaces the current entries instead of being appended, so the
            // other screen receives and returns the full set.
            wasteEntries.clear();
            ArrayList<ProductWasteEntity> list = (ArrayList<ProductWasteEntity>) data.getSerializableExtra("data");
            wasteEntries.addAll(list);
            mRv.getAdapter().notifyDataSetChanged();
            updateTotalSum();
        }
    }

    @OnClick({R.id.ll_company_produce, R.id.ll_waste, R.id.ll_company_transport, R.id.ll_car, R.id.ll_driver,
            R.id.ll_super_driver, R.id.tv_save, R.id.fl_add})
    public void onViewClicked(View view) {
        // Each picker row calls the matching load method on the helper; the labels change only
        // through the listeners registered in initData.
        switch (view.getId()) {
            case R.id.ll_company_produce:
                selectionHelper.loadProduceCompanies();
                break;
            case R.id.ll_waste:
                selectionHelper.loadWastes();
                break;
            case R.id.ll_company_transport:
                selectionHelper.loadTransportCompanies();
                break;
            case R.id.ll_car:
                selectionHelper.loadCars();
                break;
            case R.id.ll_driver:
                selectionHelper.loadDrivers();
                break;
            case R.id.ll_super_driver:
                selectionHelper.loadEscorts();
                break;
            case R.id.tv_save:
                submitTicket();
                break;
            case R.id.fl_add:
                // Adding entries needs a waste chosen first, because its hazardous waste info id
                // is passed to the next screen.
                if (selectionHelper.getWaste() == null) {
                    ToastUtils.showToast("请先选择危废！");
                    break;
                }
                // The ids of the entries already held are passed along with request code 1001,
                // which onActivityResult checks.
                ArrayList<String> ids = new ArrayList<>();
                for (ProductWasteEntity entity : wasteEntries) {
                    ids.add(entity.getId());
                }
                // If the waste has no info object or the launch fails, the error is printed and
                // nothing is opened.
                try {
                    AddProductWasteActivity.start(AddUnderlineJointActivity.this,
                            ids, selectionHelper.getWaste()
                                    .getHazardousWasteInfo().getId(), 1001);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    private void showProduceCompany(CompanyEntity entity) {
        mTvCompanyNameProduce.setText(entity.cooperationCompanyName);
        mTvWasteName.setText("");
        // Changing the producer clears the shown waste name and sets the helper's waste index to
        // -1, so a waste must be chosen again for the new producer.
        selectionHelper.setWasteIndex(-1);
    }

    private void showWasteName(ProductWasteEntity entity) {
        mTvWasteName.setText(entity.getHazardousWasteInfo().getName());
    }

    private void showTransportCompany(CompanyEntity entity) {
        mTvCompanyNameTransport.setText(entity.cooperationCompanyName);
    }

    private void showCarInfo(CarInfoEntity entity) {
        mTvCarNum.setText(entity == null ? null : entity.carNo);
    }

    private void showDriver(DriverInfoEntity entity) {
        mTvDriver.setText(entity == null ? null : entity.name);
    }

    private void showSuperDriver(DriverInfoEntity entity) {
        mTvSuperDriver.setText(entity == null ? null : entity.name);
    }

    /**
     * Reads the five text fields and checks the six selections on the helper; if any text is empty
     * or any selection is null, a toast is shown and nothing is sent. Otherwise the ids and names
     * are copied into the request and the entries are sent as a slimmed list.
     */
    private void submitTicket() {
        AddTransferTicketSupplyRequest request = new AddTransferTicketSupplyRequest();
        request.transfeTicketId = mEtTransferTicket.getText().toString();
        request.applyCompanyInitiator = mEtUserNameProduce.getText().toString();
        request.applyCompanyPhone = mEtPhoneProduce.getText().toString();
        request.receiveCompanyPerson = mEtUserNameHandle.getText().toString();
        request.receiveCompanyPhone = mEtPhoneHandle.getText().toString();
        if (TextUtils.isEmpty(request.transfeTicketId) || TextUtils.isEmpty(request.applyCompanyInitiator)
                || TextUtils.isEmpty(request.applyCompanyPhone) ||
                TextUtils.isEmpty(request.receiveCompanyPerson) ||
                TextUtils.isEmpty(request.receiveCompanyPhone) ||
                selectionHelper.getProduceCompany() == null || selectionHelper.getWaste() == null ||
                selectionHelper.getTransportCompany() == null ||
                selectionHelper.getDriver() == null ||
                selectionHelper.getCar() == null || selectionHelper.getEscort() == null) {
            ToastUtils.showToast("请填写完整的信息！");
            return;
        }

        request.applyCompanyId = selectionHelper.getProduceCompany().id;
        // If reading the waste info throws, the error is printed and the request is still sent
        // without the waste id and name.
        try {
            request.hazardousWasteInfoId = selectionHelper.getWaste().getHazardousWasteInfo().getId();
            request.hazardousWasteName = selectionHelper.getWaste().getHazardousWasteInfo().getName();
        } catch (Exception e) {
            e.printStackTrace();
        }
        request.transportCompanyId = selectionHelper.getTransportCompany().id;
        request.transportCompanyDriver = selectionHelper.getDriver().name;
        request.transportCompanyCarNumber = selectionHelper.getCar().carNo;
        request.transportCompanySupercargo = selectionHelper.getEscort().name;

        // Each entry is sent as a new entity holding only its id and its weight as a number; a
        // weight that fails to parse is printed and left unset on that entity.
        List<ProductWasteEntity> hazardousWasteGenerates = new ArrayList<>();
        for (ProductWasteEntity wasteEntry : wasteEntries) {
            ProductWasteEntity productWasteEntity = new ProductWasteEntity();
            productWasteEntity.setId(wasteEntry.getId());
            try {
                productWasteEntity.setWeight(Double.parseDouble(wasteEntry.getWeight()));
            } catch (Exception e) {
                e.printStackTrace();
            }
            hazardousWasteGenerates.add(productWasteEntity);
        }
        request.hazardousWasteGenerates = hazardousWasteGenerates;

        // The loading view is shown on subscribe, and doFinally hides it after success, error or
        // disposal; only a successful response sets RESULT_OK and closes the screen.
        InstanceCache.getInstance(TransferModel.class).addTransferSupply(request)
                .doOnSubscribe(disposable -> showProgress(disposable))
                .doFinally(this::hideLoading)
                .subscribe(new ResponseObserver<BaseResponse>(this) {
                    @Override
                    protected void onSuccess(BaseResponse response) {
                        setResult(RESULT_OK);
                        finish();
                    }
                });
    }

    /**
     * Matches the subscribe-callback signature used by doOnSubscribe; the disposable is not used.
     */
    private void showProgress(Disposable disposable) throws Exception {
        showLoading();
    }

}
