/*
 * Paged list of general solid-waste reports with a slide-in filter panel for month and waste type.
 * loadData reads the current filter from the date label and the WasteSelector, requests one page
 * and passes the rows to the base list's onLoadSuccess or onLoadError. On a refresh it also
 * fetches a total count and weight for the info line. The filter icon toggles the panel, and query
 * or reset close it and refresh. Each row has an edit button that opens ReportSolidWasteActivity,
 * and any RESULT_OK that comes back triggers a refresh.
 */
package com.dradetix.android.ui.cfqy.waste;

import android.content.Intent;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.dradetix.android.R;
import com.dradetix.android.api.InstanceCache;
import com.dradetix.android.api.WasteRepository;
import com.dradetix.android.app.ResponseObserver;
import com.dradetix.android.app.util.AnimationHelper;
import com.dradetix.android.app.util.DatePickerUtils;
import com.dradetix.android.app.util.SpanUtils;
import com.dradetix.android.app.util.WasteSelector;
import com.dradetix.android.entity.StatusEntity;
import com.dradetix.android.entity.TransferTicketExtraEntity;
import com.dradetix.android.entity.WasteReportEntity;
import com.dradetix.android.entity.response.BaseListResponse;
import com.dradetix.android.entity.response.BaseResponse;
import com.dradetix.android.ui.widget.SpaceItemDecoration;
import com.dradetix.baseproject.base.BaseListActivity;
import com.dradetix.baseproject.util.ToastUtils;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class WasteReportListActivity extends BaseListActivity<WasteReportEntity> {

    @BindView(R.id.tv_info)
    TextView mTvInfo;
    @BindView(R.id.v_shadow)
    View mVShadow;
    @BindView(R.id.ll_query)
    LinearLayout mLlQuery;
    @BindView(R.id.tv_name)
    TextView mTvName;
    @BindView(R.id.tv_date)
    TextView mTvDate;

    /**
     * Holds the waste-type filter; loadData reads its selection, and reset clears it by passing
     * index -1.
     */
    private WasteSelector statusPicker;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_waste_upload_list;
    }

    /**
     * Every listed click ends up here and is told apart by view id; ids with no case fall to
     * default and do nothing.
     */
    @OnClick({2131231385, 2131231335, 2131231503, 2131231427, 2131231412, 2131231062, 2131231081, 2131231068})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_name:
                statusPicker.loadSolidWastes();
                break;
            case R.id.tv_date:
                DatePickerUtils.showYearMonthPicker(this, new OnTimeSelectListener() {
                    @Override
                    public void onTimeSelect(Date date, View v) {
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM", Locale.getDefault());
                        mTvDate.setText(sdf.format(date));
                    }
                }, Calendar.getInstance(), getContentContainer());
                break;
            // Reset clears both filters and then runs on into the query case with no break, so it
            // also closes the panel and reloads.
            case R.id.tv_reset_query:
                mTvDate.setText("");
                mTvName.setText("");
                // Emptying mTvName alone would not reset the filter, because loadData reads the
                // type from statusPicker, not from the label.
                statusPicker.setSolidWasteIndex(-1);
            case R.id.tv_query:
                hideQueryPanel();
                postRefresh();
                break;
            case R.id.v_shadow:
                hideQueryPanel();
                break;
            case R.id.ll_upload:
                // The request code is not checked when the result comes back, so uploads and edits
                // are handled alike.
                ReportSolidWasteActivity.start(this, 1001);
                break;
            case R.id.ll_scan:
                ToastUtils.showToast("该功能暂未开放！");
                break;
            default:
                break;
        }
    }

    @Override
    protected void initData() {
        super.initData();
        // The listener only mirrors the choice in mTvName; the filter value is read back from
        // statusPicker in loadData.
        statusPicker = new WasteSelector(this);
        statusPicker.setSolidWasteListener(new WasteSelector.SolidWasteListener() {
            @Override
            public void onSolidWasteSelected(StatusEntity entity) {
                mTvName.setText(entity.getValue());
            }
        });
    }

    @Override
    public void loadData(boolean isRefresh) {
        // An empty label becomes null so the request carries no date filter; in the same way, no
        // selection gives a null name.
        String date = TextUtils.isEmpty(mTvDate.getText().toString()) ?
                null : mTvDate.getText().toString();

        String name = statusPicker.getSelectedSolidWaste() == null ?
                null : statusPicker.getSelectedSolidWaste().getName();

        // Only a refresh reloads the totals; loading a further page leaves the info line as it
        // was.
        if (isRefresh) {
            InstanceCache.getInstance(WasteRepository.class)
                    .getTransferTicketsByMonth(date, name)
                    .subscribe(new ResponseObserver<BaseResponse<TransferTicketExtraEntity>>(this) {
                        @Override
                        protected void onSuccess(BaseResponse<TransferTicketExtraEntity> response) {
                            // With no data the info line keeps its previous text.
                            if (response.getData() == null) {
                                return;
                            }
                            int color = getResources().getColor(R.color.colorPrimary);
                            // Example: sumNum 12 gives "当前共有：12条…", so the first span runs from
                            // index 5, just after the full-width colon, up to "条"; the second
                            // starts after the last colon and stops before the final "吨", so both
                            // numbers are colored.
                            String text = String.format(Locale.getDefault(), "当前共有：%d条信息   合计重量：%s吨",
                                    response.getData().sumNum, response.getData().getSumWeight());
                            SpannableString ss = new SpannableString(text);
                            SpanUtils.setForegroundColor(ss, 5, text.indexOf("条"), color);
                            SpanUtils.setForegroundColor(ss, text.lastIndexOf("：") + 1, ss.length() - 1, color);
                            mTvInfo.setText(ss);
                        }
                    });
        }

        // page is the base list's current page; the same date and name filter both this call and
        // the totals call, so the rows and the totals match.
        InstanceCache.getInstance(WasteRepository.class)
                .getWasteReportPage(page, getPageSize(), date, name)
                .subscribe(new ResponseObserver<BaseListResponse<WasteReportEntity>>(this) {
                    @Override
                    protected void onSuccess(BaseListResponse<WasteReportEntity> response) {
                        if (response.getData() != null) {
                            onLoadSuccess(response.getData().getRows(), isRefresh);
                        } else {
                            // A missing body still goes to onLoadSuccess, with null rows, so the
                            // base list hears back on every successful response.
                            onLoadSuccess(null, isRefresh);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // super.onError keeps ResponseObserver's own error handling, and
                        // onLoadError then lets the base list handle the failure for this refresh
                        // or page.
                        super.onError(e);
                        onLoadError(e, isRefresh);
                    }
                });
    }

    @Override
    public String getTitleText() {
        return "一般固废";
    }

    @Override
    public int getRightIconRes() {
        return R.mipmap.ic_filter;
    }

    @Override
    public void onRightClick() {
        super.onRightClick();
        // The panel's visibility is the only state used to decide which way to toggle.
        if (mLlQuery.getVisibility() == View.VISIBLE) {
            hideQueryPanel();
        } else {
            showQueryPanel();
        }
    }

    private void showQueryPanel() {
        // Both directions use the same 130dp converted to pixels, so the panel slides out exactly
        // as far as it slid in.
        int dest = ToastUtils.dpToPx(WasteReportListActivity.this, 130.0F);
        AnimationHelper.slideIn(mLlQuery, mVShadow, dest);
    }

    private void hideQueryPanel() {
        int dest = ToastUtils.dpToPx(WasteReportListActivity.this, 130.0F);
        AnimationHelper.slideOut(mLlQuery, mVShadow, dest);
    }

    @Override
    protected RecyclerView.ItemDecoration createItemDecoration() {
        return new SpaceItemDecoration(this);
    }

    @Override
    protected RecyclerView.Adapter createAdapter() {
        // The colors are looked up once here instead of on every row bind in convert.
        final int black = getResources().getColor(R.color.black);
        final int red = getResources().getColor(R.color.text_color_red);
        return new CommonAdapter<WasteReportEntity>(this,
                R.layout.item_waste_report_list, dataList) {
            @Override
            protected void convert(ViewHolder holder, WasteReportEntity entity, int position) {
                SpanUtils.setTextWithColoredSuffix(holder.getView(R.id.tv_date),
                        "上报月份 " + entity.reportYearMonth, black);

                // A report with no reporting user shows "无" instead of failing on null.
                holder.setText(R.id.tv_user_name, entity.reportUserId != null ?
                        "上报人：" + entity.reportUserId.realname : "上报人：无");

                // With no waste type, only the label is shown.
                if (entity.hazardousWasteType != null) {
                    SpanUtils.setTextWithColoredSuffix(holder.getView(R.id.tv_name),
                            "固废名称：" + entity.hazardousWasteType.getValue(), black);
                } else {
                    SpanUtils.setTextWithColoredSuffix(holder.getView(R.id.tv_name), "固废名称：", black);
                }

                SpanUtils.setTextWithColoredSuffix(holder.getView(R.id.tv_weight),
                        "固废重量：" + entity.getMonthOutput() + "吨", red);

                holder.setText(R.id.tv_num, "固废编号：" + entity.id);
                holder.setText(R.id.tv_transfer_date, "转移日期：" + entity.modifyTime);
                holder.setText(R.id.tv_handle, "处置去向：" + entity.dispositionAndDisposition);
                // The listener is reset on every bind, so a recycled row opens the entity it
                // currently shows.
                holder.getView(R.id.tv_update).setOnClickListener(view -> openReport((entity), view));
            }

            private void openReport(WasteReportEntity entity, View view) {
                // Request code 1002 marks an edit, but the result is handled the same as an
                // upload.
                ReportSolidWasteActivity.startWithEntity(
                        WasteReportListActivity.this, 1002, entity);
            }
        };
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any child screen that reports success, whether upload or edit, makes the list reload
        // with the current filters.
        if (resultCode == RESULT_OK) {
            postRefresh();
        }
    }
}
