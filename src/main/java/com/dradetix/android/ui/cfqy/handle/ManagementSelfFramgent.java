/*
 * Lists hazardous-waste management reports for one report type, SCAN or HAND, with date, purpose
 * and reporter filters, and handles submitting and returning items by scanned code. Each filter
 * pick and each successful submit without continuing calls triggerRefresh. loadData delegates to
 * loadData2, which sends two requests with the same filter values: one for count and weight totals
 * that showTotals renders, and one for the page of rows passed to onDataLoaded. A scan result
 * arrives in onActivityResult and is parsed into a QREntity. Its detail is then fetched, and a
 * ScanConfirmDialog routes it to submitReturn or to submitWithLocation and submitUpload. The
 * fields year, month, day, selectedUser and selectedIndustry are filter state shared by the
 * pickers, the label builders and both requests.
 */
package com.dradetix.android.ui.cfqy.handle;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.amap.api.location.AMapLocation;
import com.dradetix.android.R;
import com.dradetix.android.api.InstanceCache;
import com.dradetix.android.api.WasteRepository;
import com.dradetix.android.app.ResponseObserver;
import com.dradetix.android.app.util.JsonUtils;
import com.dradetix.android.app.util.LocationHelper;
import com.dradetix.android.app.util.NumberUtils;
import com.dradetix.android.app.util.ScanHelper;
import com.dradetix.android.app.util.SpanUtils;
import com.dradetix.android.entity.IndustryParentEntity;
import com.dradetix.android.entity.StockOpUserEntity;
import com.dradetix.android.entity.WasteInfoEntity;
import com.dradetix.android.entity.qr.QREntity;
import com.dradetix.android.entity.report.ManagmentEntity;
import com.dradetix.android.entity.report.ManagmentWidthEntity;
import com.dradetix.android.entity.response.BaseListResponse;
import com.dradetix.android.entity.response.BaseResponse;
import com.dradetix.android.ui.cfqy.handle.datepicker.DateWheelDialog;
import com.dradetix.android.ui.cfqy.handle.datepicker.ScanConfirmDialog;
import com.dradetix.android.ui.cfqy.handle.datepicker.TypePickerDialog;
import com.dradetix.baseproject.fragment.BaseListFragment;
import com.dradetix.baseproject.util.ToastUtils;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class ManagementSelfFramgent extends BaseListFragment<ManagmentEntity> {

    /**
     * Header label that showTotals rewrites with the chosen period followed by 统计数据.
     */
    @BindView(R.id.tv_selete_data)
    TextView tv_selete_data;   //选择时间
    @BindView(R.id.tv_total)
    TextView tv_total;     //合计
    /**
     * Bottom bar that initView shows only for SCAN; bottom_ll_2 is shown only for HAND.
     */
    @BindView(R.id.bottom_ll_1)
    LinearLayout bottom_ll_1;
    @BindView(R.id.bottom_ll_2)
    LinearLayout bottom_ll_2;

    /**
     * 0 for year, month or day means "not chosen". buildDateFilter and buildDateLabel replace a
     * zero year or month with the current one.
     */
    private int    year;
    private int    month;
    private int    day;
    /**
     * Totals from the last getManagementWidth response; both start at 0 and keep their old values
     * when a response carries no data.
     */
    private double totalWeight;
    private int    totalCount;

    /**
     * Operator list cached by openUserPicker. Picker positions are one ahead of these indices
     * because the picker puts 所有 first.
     */
    private       List<StockOpUserEntity> userList         = new ArrayList<>();
    /**
     * Null until a pick is made; null and the 所有 placeholder with an empty id both send an empty
     * user filter.
     */
    private       StockOpUserEntity       selectedUser;
    /**
     * Null means no purpose filter; otherwise its value is both the filter sent and the button
     * label.
     */
    private       IndustryParentEntity    selectedIndustry;
    //SCAN 扫码出库 ， HAND 人工上报
    private       String                  reportType;
    /**
     * Build instances through this factory: initView reads reportType back from the "reportType"
     * argument, and the adapter and both requests depend on it.
     */
    public static ManagementSelfFramgent newInstance(String reportType) {

        Bundle args = new Bundle();

        ManagementSelfFramgent fragment = new ManagementSelfFramgent();
        args.putString("reportType", reportType);

        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Shows the confirm dialog for a scanned code. Type "1" submits through submitWithLocation
     * with the chosen purpose, and type "2" through submitReturn. Confirm refreshes the list after
     * success, while onScan passes isContinue true so the scanner reopens for the next code
     * instead.
     */
    private void showHandleDialog(QREntity entity, ManagmentEntity managmentEntity, String type) {
        ScanConfirmDialog scifDialog = new ScanConfirmDialog(getActivity(), entity, type);
        if (managmentEntity != null)
            scifDialog.setEntity(managmentEntity);
        scifDialog.setListener(new ScanConfirmDialog.ScanConfirmListener() {
            @Override
            public void onConfirm(ScanConfirmDialog dialog, QREntity qrEntity, String qrType, String purpose) {
                dialog.dismiss();
                // The two checks are independent, so any qrType other than "1" or "2" just
                // dismisses the dialog without submitting.
                if (qrType.equals("2")) {
                    submitReturn(qrEntity, false);
                }
                if (qrType.equals("1")) {
                    submitWithLocation(qrEntity, purpose, false);
                }
            }

            @Override
            public void onScan(ScanConfirmDialog dialog, QREntity qrEntity, String qrType, String purpose) {
                dialog.dismiss();
                if (qrType.equals("2")) {
                    submitReturn(qrEntity, true);
                }
                if (qrType.equals("1")) {
                    submitWithLocation(qrEntity, purpose, true);
                }
            }
        });
        scifDialog.show();
    }

    /**
     * Fetches the report by the code's sn before showing the dialog. A null qrEntity returns
     * silently, and a response with no data shows a toast and no dialog.
     */
    private void loadDetailAndShowDialog(QREntity qrEntity, String qrType) {
        if (qrEntity == null) {
            return;
        }
        InstanceCache.getInstance(WasteRepository.class).getManagementDetail(qrEntity.sn)
                .subscribe(new ResponseObserver<BaseResponse<ManagmentEntity>>(this) {
                    @Override
                    protected void onSuccess(BaseResponse<ManagmentEntity> data) {
                        ManagmentEntity entity = data.getData();
                        if (entity != null) {
                            showHandleDialog(qrEntity, entity, qrType);
                        } else {
                            ToastUtils.showToast("未获取到危废信息！");
                        }
                    }
                });
    }

    /**
     * Attaches the current position when location services are on. The spinner covers only the
     * wait for a fix, and hideLoading runs before submitUpload, which shows its own. When services
     * are off or the fix fails, the submission still goes out with null coordinates.
     */
    private void submitWithLocation(QREntity entity, String type, boolean isContinue) {
        if (NumberUtils.isLocationEnabled(getActivity())) {
            showLoading();
            LocationHelper.requestLocation(new LocationHelper.LocationCallback() {
                @Override
                public void onLocationReceived(AMapLocation location) {
                    hideLoading();
                    // Coordinates are sent as the string form of the doubles, e.g. 31.2 becomes
                    // "31.2".
                    String longit = String.valueOf(location.getLongitude());
                    String latit = String.valueOf(location.getLatitude());
                    submitUpload(longit, latit, entity, type, isContinue);
                }

                @Override
                public void onLocationFailed() {
                    hideLoading();
                    submitUpload(null, null, entity, type, isContinue);
                }
            });
        } else {
            submitUpload(null, null, entity, type, isContinue);
        }
    }

    /**
     * Posts a return for the code's sn, showing the spinner from subscription until the request
     * ends. On success it shows the server message, or an empty toast when it is null. It then
     * either reopens the scanner titled 扫码退回 or reloads the list.
     */
    private void submitReturn(QREntity entity, boolean isContinue) {
        InstanceCache.getInstance(WasteRepository.class).returnScanCodeSelf(entity.sn)
                .doOnSubscribe(this::onReturnSubscribe)
                .doFinally(this::onReturnFinished)
                .subscribe(new ResponseObserver<BaseResponse<String>>(this) {
                    @Override
                    protected void onSuccess(BaseResponse<String> data) {
                        ToastUtils.showToast(data.getMsg() == null ? "" : data.getMsg());
                        if (isContinue) {
                            ScanHelper.startScanFromFragment(ManagementSelfFramgent.this, "扫码退回");
                        } else {
                            triggerRefresh();
                        }
                    }
                });
    }

    /**
     * Latitude is passed ahead of longitude, the reverse of this method's parameter order, and the
     * whole QREntity goes along with its sn. Success ends like submitReturn, except the scanner
     * reopens titled 自行利用处置.
     */
    private void submitUpload(String longit, String latit, QREntity entity, String type, boolean isContinue) {
        InstanceCache.getInstance(WasteRepository.class)
                .submitLocationQr(latit, longit, entity.sn, type, entity)
                .doOnSubscribe(this::onUploadSubscribe).doFinally(this::onUploadFinished)
                .subscribe(new ResponseObserver<BaseResponse<String>>(this) {
                    @Override
                    protected void onSuccess(BaseResponse<String> data) {
                        ToastUtils.showToast(data.getMsg() == null ? "" : data.getMsg());
                        if (isContinue) {
                            ScanHelper.startScanFromFragment(ManagementSelfFramgent.this, "自行利用处置");
                        } else {
                            triggerRefresh();
                        }
                    }
                });
    }

    /*
     * 人员
     * */
    private void showUserPicker(View view) {
        // Items are 所有 followed by each cached operator's realname, so picker item i > 0 maps to
        // userList.get(i - 1).
        DateWheelDialog selectUserDialog = new DateWheelDialog(getActivity());
        selectUserDialog.setGravity(Gravity.BOTTOM);

        List<String> items = new ArrayList<>();
        items.add("所有");
        for (StockOpUserEntity entity : userList) {
            items.add(entity.realname);
        }
        selectUserDialog.setItems(items);
        selectUserDialog.setOnStringSelectedListener(new DateWheelDialog.OnStringSelectedListener() {

            @Override
            public void onItemSelected(String item, int position) {
                TextView tv = (TextView) view;
                // Choosing 所有 stores a placeholder with an empty id, so loadData2 sends "" as if
                // nothing were picked, and the label returns to 上报人.
                if (position == 0) {
                    selectedUser = new StockOpUserEntity();
                    selectedUser.id = "";
                    selectedUser.realname = "上报人";

                } else {
                    // Shifts past the leading 所有 item, e.g. picker position 3 becomes userList
                    // index 2.
                    position--;
                    selectedUser = userList.get(position);
                }
                tv.setText(selectedUser.realname);
                triggerRefresh();
            }
        });

        selectUserDialog.show();
    }

    private void showDatePicker(View view) {
        DateWheelDialog selectDateDialog = new DateWheelDialog(getActivity());
        selectDateDialog.setGravity(Gravity.BOTTOM);
        selectDateDialog.build();
        selectDateDialog.setOnDateSelectedListener(new DateWheelDialog.OnDateSelectedListener() {
            @Override
            public void onDateSelected(int year, int month, int day) {

                // The view is the select_time button passed from onViewClicked, so the cast holds
                // for that caller.
                TextView tv = (TextView) view;
                ManagementSelfFramgent.this.year = year;
                ManagementSelfFramgent.this.month = month;
                ManagementSelfFramgent.this.day = day;
                // The label is rebuilt through buildDateLabel, which also fills in a zero year or
                // month.
                tv.setText(buildDateLabel());
                triggerRefresh();
            }
        });
        selectDateDialog.show();
    }

    private void showIndustryPicker(View view) {
        TypePickerDialog typePickerDialog = new TypePickerDialog(getActivity());

        typePickerDialog.setListener(new TypePickerDialog.OnTypeSelectedListener() {
            @Override
            public void onSelected(IndustryParentEntity entity) {
                // A null selection clears the purpose filter and restores the 出库目的 label.
                selectedIndustry = entity;
                TextView tv = (TextView) view;
                tv.setText(selectedIndustry == null ? "出库目的" : selectedIndustry.value);
                triggerRefresh();
            }
        });
        typePickerDialog.loadAndShow();
    }

    /**
     * These loading hooks are passed to doOnSubscribe and doFinally. doFinally runs on completion,
     * error and disposal, so the spinner is hidden on every outcome.
     */
    private void onUserListFinished() throws Exception {
        hideLoading();
    }

    private void onUserListSubscribe(Disposable disposable) throws Exception {
        showLoading();
    }

    private void onUploadFinished() throws Exception {
        hideLoading();
    }

    private void onUploadSubscribe(Disposable disposable) throws Exception {
        showLoading();
    }

    private void onReturnFinished() throws Exception {
        hideLoading();
    }

    private void onReturnSubscribe(Disposable disposable) throws Exception {
        showLoading();
    }

    @OnClick({R.id.select_time, R.id.select_md, R.id.select_per,
            R.id.qr_code, R.id.qr_code_rt, R.id.tv_add})
    public void onViewClicked(View v) {
        switch (v.getId()) {
            case R.id.select_per:
                openUserPicker(v);
                break;
            case R.id.select_md:
                showIndustryPicker(v);
                break;
            case R.id.select_time:
                showDatePicker(v);
                break;
            case R.id.qr_code:
                ScanHelper.startScanFromFragment(this, "自行利用处置");
                break;
            case R.id.qr_code_rt:
                ScanHelper.startScanFromFragment(this, "扫码退回");
                break;
            case R.id.tv_add:
                Intent intent = new Intent(getContext(), HandleSelfUploadActivity.class);
                startActivityForResult(intent, 12);
                break;
        }
    }

    /**
     * Reuses the cached operator list when it is not empty. Otherwise it fetches the list behind a
     * spinner, replaces the cache and opens the picker even when no rows came back. In that case
     * only 所有 is offered, and the next click fetches again.
     */
    private void openUserPicker(View view) {
        if (userList.size() > 0) {
            showUserPicker(view);
        } else {
            InstanceCache.getInstance(WasteRepository.class).getStockOperators()
                    .doOnSubscribe(this::onUserListSubscribe)
                    .doFinally(this::onUserListFinished)
                    .subscribe(new ResponseObserver<BaseListResponse<StockOpUserEntity>>(this) {
                        @Override
                        protected void onSuccess(BaseListResponse<StockOpUserEntity> data) {
                            userList.clear();
                            if (data.getData() != null && data.getData().getRows() != null && data.getData().getRows().size() > 0) {
                                userList.addAll(data.getData().getRows());
                            }
                            showUserPicker(view);
                        }
                    });
        }
    }

    @Override
    protected void initView(View view) {
        titleBar.setVisibility(View.GONE);
        // createAdapter and loadData2 both read reportType, so it is set before the base view
        // setup runs.
        reportType = getArguments().getString("reportType");
        super.initView(view);

        //SCAN 扫码出库 ， HAND 人工上报
        bottom_ll_1.setVisibility(View.GONE);
        bottom_ll_2.setVisibility(View.GONE);
        if (reportType.equals("SCAN")) {
            bottom_ll_1.setVisibility(View.VISIBLE);
        } else if (reportType.equals("HAND")) {
            bottom_ll_2.setVisibility(View.VISIBLE);
        }
    }

    //刷新
    @Override
    public void loadData(boolean refresh) {
        loadData2(refresh);
    }

    @Override
    protected RecyclerView.Adapter createAdapter() {
        // Colours and the date prefix are resolved once per adapter, outside convert.
        // finalDate_text copies the prefix because the anonymous adapter can only capture an
        // effectively final local.
        int blackColor = getResources().getColor(R.color.black);
        int primaryColor = getResources().getColor(R.color.colorPrimary);
        int colorRed = getResources().getColor(R.color.text_color_red);
        String date_text = "";
        if (reportType.equals("SCAN")) {
            date_text = "出库日期：";
        } else if (reportType.equals("HAND")) {
            date_text = "上报日期：";
        } else date_text = "";

        String finalDate_text = date_text;
        return new CommonAdapter<ManagmentEntity>(getActivity(), R.layout.item_management_self, items) {
            @Override
            protected void convert(ViewHolder holder, ManagmentEntity entity, int position) {
                TextView tv_date = holder.getView(R.id.tv_date);
                // A null reportTime, outPurpose or weight appears as "null" through string
                // concatenation; only reportUser is null-checked.
                String date = finalDate_text + entity.reportTime;
                SpanUtils.setTextWithColoredSuffix(tv_date, date, blackColor);

                TextView tv_objective = holder.getView(R.id.tv_objective);
                String objective = "处置利用方式：" + entity.outPurpose;
                SpanUtils.setTextWithColoredSuffix(tv_objective, objective, primaryColor);

                TextView tv_upload_user = holder.getView(R.id.tv_upload_user);
                String upload_user = "上报人：" + (entity.reportUser == null ? "" : entity.reportUser.realname);
                SpanUtils.setTextWithColoredSuffix(tv_upload_user, upload_user, blackColor);

                TextView tv_weight = holder.getView(R.id.tv_weight);
                String weight = "危废重量：" + entity.weight + "KG";
                SpanUtils.setTextWithColoredSuffix(tv_weight, weight, colorRed);

                // The name, category and code rows show values only when hazardousWasteInfo is
                // present, otherwise just their labels.
                if (entity.hazardousWasteInfo != null) {
                    WasteInfoEntity info = entity.hazardousWasteInfo;

                    TextView tv_name = holder.getView(R.id.tv_name);
                    String name = "危废名称：" + info.getName();
                    SpanUtils.setTextWithColoredSuffix(tv_name, name, blackColor);

                    TextView tv_type = holder.getView(R.id.tv_type);
                    String type = "危废类别：" + info.getHazardousWasteCategoryId();
                    SpanUtils.setTextWithColoredSuffix(tv_type, type, primaryColor);

                    TextView tv_code = holder.getView(R.id.tv_code);
                    String code = "危废代码：" + info.getHazardousWasteCodeId();
                    SpanUtils.setTextWithColoredSuffix(tv_code, code, primaryColor);
                } else {
                    SpanUtils.setTextWithColoredSuffix(holder.getView(R.id.tv_name), "危废名称：", blackColor);
                    SpanUtils.setTextWithColoredSuffix(holder.getView(R.id.tv_type), "危废类别：", primaryColor);
                    SpanUtils.setTextWithColoredSuffix(holder.getView(R.id.tv_code), "危废代码：", primaryColor);
                }

                // Only HAND rows open the edit screen, and they use request code 12 so a saved
                // edit refreshes the list the same way a new upload does.
                if (reportType.equals("HAND")) {
                    holder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            HandleSelfUploadActivity.start(ManagementSelfFramgent.this, entity, 12);
                        }
                    });
                }
            }
        };
    }

    @Override
    protected RecyclerView.ItemDecoration createItemDecoration() {
        // Adds a 12dp gap above and on both sides of every row. The bottom stays 0, so rows are
        // separated only by the next row's top gap.
        final int offset = ToastUtils.dp2px(getActivity(), 12);
        return new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                outRect.top = offset;
                outRect.left = offset;
                outRect.right = offset;
            }
        };
    }

    // 刷新 (显示合计)
    private void showTotals() {
        //统计
        StringBuffer buffer1 = new StringBuffer();
        // Builds 合计：<count>条   <weight>吨 and colours the two numbers by offset. E.g. count 12 and
        // weight 1.5: 合计： is 3 chars, so the count spans 3..5; 条 plus three spaces moves the
        // weight start to 9, so it spans 9..12. The offsets use the same string conversion as
        // append, so the spans match the text.
        buffer1.append("合计：").append(totalCount).append("条").append("   ").append(totalWeight).append("吨");
        SpannableString span1 = new SpannableString(buffer1);
        int start1 = 3;
        int end1 = start1 + ("" + totalCount).length();
        SpannableString span12 = SpanUtils.setForegroundColor(span1, start1, end1, getResources().getColor(R.color.colorPrimary));
        // 跳过 "条" 与三个空格
        int start12 = end1 + 4;
        int end12 = start12 + ("" + totalWeight).length();
        SpannableString span14 = SpanUtils.setForegroundColor(span12, start12, end12, getResources().getColor(R.color.colorPrimary));

        if (tv_total != null)
            tv_total.setText(span14);

        //日期
        if (tv_selete_data != null) {
            StringBuffer buffer2 = new StringBuffer();
            // A zero year is written back into the field as the current year, as the date builders
            // do.
            if (year == 0)
                year = Calendar.getInstance().get(Calendar.YEAR);
            // The label shows the finest chosen part: a day gives e.g. 15日统计数据, a month alone
            // gives 3月份统计数据, otherwise the year is shown. end2 is that number's digit count, so
            // for day 15 the red span covers 0..2.
            if (month > 0) {
                if (day > 0) {
                    buffer2.append(day).append("日");
                } else {
                    buffer2.append(month).append("月份");
                }
            } else {
                buffer2.append(year).append("年");
            }
            int start2 = 0;
            int end2 = ("" + (month > 0 ? (day > 0 ? day : month) : year)).length();
            SpannableString span2 = SpanUtils.setForegroundColor(new SpannableString(buffer2.append("统计数据")), start2, end2, getResources().getColor(R.color.text_color_red));
            tv_selete_data.setText(span2);
        }
    }

    /**
     * Builds the date filter for both requests after writing the current year and month into zero
     * fields. The month is padded to two digits and the day is used as is. E.g. month 3, day 7
     * gives <year>-03-7, and month 3 with no day gives <year>-03%.
     */
    private String buildDateFilter() {
        if (year == 0)
            year = Calendar.getInstance().get(Calendar.YEAR);
        if (month == 0)
            month = Calendar.getInstance().get(Calendar.MONTH) + 1;

        if (month != 0) {
            String month1 = month >= 10 ? month + "" : "0" + month;
            if (day != 0)
                return year + "-" + month1 + "-" + day;
            return year + "-" + month1 + "%";
        }

        return year + "%";
    }

    /**
     * Fills zero fields the same way as buildDateFilter and then writes the 年/月/日 text, e.g. month
     * 3 with day 0 gives <year>年3月.
     */
    private String buildDateLabel() {
        if (year == 0)
            year = Calendar.getInstance().get(Calendar.YEAR);
        if (month == 0)
            month = Calendar.getInstance().get(Calendar.MONTH) + 1;

        StringBuffer buffer = new StringBuffer();
        if (month > 0) {
            if (day > 0) {
                buffer.append(year).append("年").append(month).append("月").append(day).append("日");
            } else {
                buffer.append(year).append("年").append(month).append("月");
            }
        } else buffer.append(year).append("年");

        return buffer.toString();
    }

    public void loadData2(boolean refresh) {
        // Both requests take identical filters: report type, date pattern, purpose value and user
        // id, with "" for an unset purpose or user. buildDateFilter runs once per request, and
        // each call fills any zero fields the same way.
        InstanceCache.getInstance(WasteRepository.class)
                .getManagementWidth(reportType, buildDateFilter(),
                        (selectedIndustry == null ? "" : selectedIndustry.value), (selectedUser == null ? "" : selectedUser.id))
                .subscribe(new ResponseObserver<BaseResponse<ManagmentWidthEntity>>(this) {
                    @Override
                    protected void onSuccess(BaseResponse<ManagmentWidthEntity> data) {
                        if (data.getData() != null) {
                            totalWeight = data.getData().sumWeight;
                            totalCount = data.getData().sumNum;
                        }
                        // Renders the totals as soon as they arrive. The page response calls
                        // showTotals again with whatever totals are held then.
                        showTotals();
                    }
                });

        InstanceCache.getInstance(WasteRepository.class)
                .getManagementReports(page, getPageSize(), reportType, buildDateFilter(),
                        (selectedIndustry == null ? "" : selectedIndustry.value), (selectedUser == null ? "" : selectedUser.id))
                .subscribe(new ResponseObserver<BaseListResponse<ManagmentEntity>>(this) {
                    @Override
                    protected void onSuccess(BaseListResponse<ManagmentEntity> data) {
                        // Rows and totals are drawn from the same handler. A null data block is
                        // still passed on as a null list instead of being dropped.
                        if (data.getData() != null) {
                            showTotals();
                            onDataLoaded(data.getData().getRows(), refresh);
                        } else {
                            onDataLoaded((List<ManagmentEntity>) null, refresh);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The superclass error handling runs first; loadFailed then reports the
                        // failure to the list with the same refresh flag.
                        super.onError(e);
                        loadFailed(e, refresh);
                    }
                });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_managment_self;
    }

    @Override
    protected void initData() {
        super.initData();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // Request 12 returns from HandleSelfUploadActivity, whether adding or editing, and
        // refreshes only when the isok extra equals ok. Requests 110 and 102 carry a scan as JSON
        // in the codedContent extra: 110 maps to type "1" (disposal with location) and 102 to type
        // "2" (return).
        super.onActivityResult(requestCode, resultCode, data);

        //上报
        if (requestCode == 12 && data != null) {
            String isok = data.getStringExtra("isok");
            if (isok != null && isok.equals("ok")) {
                triggerRefresh();
            }
        }
        //退回和处置利用
        if ((requestCode == 110 || requestCode == 102) && data != null) {
            String value = data.getStringExtra("codedContent");
            QREntity qrEntity;
            try {
                // Missing or empty content is ignored, and any exception while parsing or
                // dispatching shows the 二维码信息解析异常 toast.
                if (value != null && !value.isEmpty()) {
                    qrEntity = JsonUtils.fromJson(value, QREntity.class);
                    String qrType;
                    if (requestCode == 110)
                        qrType = "1";
                    else if (requestCode == 102)
                        qrType = "2";
                    else return;
                    loadDetailAndShowDialog(qrEntity, qrType);
                }
            } catch (Exception e) {
                ToastUtils.showToast("二维码信息解析异常");
            }
        }
    }

}
