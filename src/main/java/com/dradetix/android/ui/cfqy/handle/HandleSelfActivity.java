/*
 * Lists ReportWasteEntity records page by page under a summary line of count and total weight.
 * Both are fetched through WasteRepository with the same four filter fields. A slide-in query
 * panel, toggled by the right title icon, has pickers for a start date, an end date, a category
 * and a code, and each picker writes its choice into a TextView's text and tag. Only the confirm
 * and reset buttons copy those tags into the filter fields, close the panel and call postRefresh,
 * so each later loadList and loadSummary uses the confirmed filters. The add button opens
 * HandleSelfUploadActivity, and a returned "isok" extra of "ok" reloads through initData.
 */
package com.dradetix.android.ui.cfqy.handle;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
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
import com.dradetix.android.app.util.DialogUtils;
import com.dradetix.android.app.util.SpanUtils;
import com.dradetix.android.entity.TransferTicketExtraEntity;
import com.dradetix.android.entity.WasteCategoryEntity;
import com.dradetix.android.entity.WasteInfoEntity;
import com.dradetix.android.entity.report.ReportWasteEntity;
import com.dradetix.android.entity.response.BaseListResponse;
import com.dradetix.android.entity.response.BaseResponse;
import com.dradetix.android.ui.ysqy.TimeUtils;
import com.dradetix.baseproject.base.BaseListActivity;
import com.dradetix.baseproject.util.ToastUtils;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import io.reactivex.disposables.Disposable;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class HandleSelfActivity extends BaseListActivity<ReportWasteEntity> {

    @BindView(R.id.tv_info)
    TextView mTvInfo;
    @BindView(R.id.ll_query)
    LinearLayout mLlQuery;
    @BindView(R.id.v_shadow)
    View mVShadow;
    @BindView(R.id.tv_wf_clazz)
    TextView tvWfClazz;
    @BindView(R.id.tv_wf_code)
    TextView tvWfCode;
    @BindView(R.id.tv_ok_query)
    TextView tvOkQuery;
    @BindView(R.id.tv_query_start_date)
    TextView tvQueryStartDate;
    @BindView(R.id.tv_query_end_date)
    TextView tvQueryEndDate;

    /**
     * These are the confirmed filters sent with every list and summary request. Only the reset and
     * confirm branches of onViewClicked assign them, never the pickers themselves, and a field is
     * null after reset or when its widget's tag is null.
     */
    private String startDate;
    private String endDate;
    private String categoryId;
    private String wasteCode;

    /**
     * Holds the category list after the first successful fetch. categoryNames runs parallel to it,
     * and once categoryNames is non-empty, showCategoryPicker skips the network.
     */
    List<WasteCategoryEntity> wasteCategories;
    String[] categoryNames;
    /**
     * Holds the codes of the chosen category and is replaced on each code-picker fetch that
     * returns rows; wasteCodes[i] is wasteInfos.get(i).code.
     */
    List<WasteInfoEntity> wasteInfos;
    String[] wasteCodes;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_handle_self;
    }

    /**
     * One handler serves all eight clickable views. Branches that return only open a picker, hide
     * the panel or start the upload screen. Reset and confirm break out of the switch so the panel
     * closes and the list refreshes.
     */
    @OnClick({R.id.tv_add, R.id.tv_query_start_date, R.id.tv_query_end_date, R.id.tv_reset_query, R.id.v_shadow, R.id.tv_wf_clazz, R.id.tv_wf_code, R.id.tv_ok_query})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_add:
                // This request code must match the one checked in onActivityResult.
                startActivityForResult(new Intent(HandleSelfActivity.this, HandleSelfUploadActivity.class), 1365);
                return;
            case R.id.tv_query_start_date:
                showDatePicker(tvQueryStartDate);
                return;
            case R.id.tv_query_end_date:
                showDatePicker(tvQueryEndDate);
                return;
            // Clears both the widgets and the confirmed fields, then breaks out to hide the panel
            // and refresh, so the list reloads unfiltered at once.
            case R.id.tv_reset_query:
                tvQueryStartDate.setText("");
                tvQueryStartDate.setTag(null);
                startDate = null;
                tvQueryEndDate.setText("");
                tvQueryEndDate.setTag(null);
                endDate = null;
                tvWfClazz.setText("");
                tvWfClazz.setTag(null);
                categoryId = null;
                tvWfCode.setText("");
                tvWfCode.setTag(null);
                wasteCode = null;
                break;
            case R.id.v_shadow:
                hideQueryPanel();
                return;
            case R.id.tv_wf_clazz:
                showCategoryPicker(tvWfClazz);
                return;
            case R.id.tv_wf_code:
                // The code picker needs the category tag. With no category chosen it receives null
                // and only shows a toast.
                showWasteCodePicker(tvWfCode, tvWfClazz.getTag() == null ? null : tvWfClazz.getTag().toString());
                return;
            case R.id.tv_ok_query:
                // Tags carry the values, not the displayed text. A widget the user never picked
                // from has a null tag and yields a null filter.
                startDate = tvQueryStartDate.getTag() == null ? null : tvQueryStartDate.getTag().toString();
                endDate = tvQueryEndDate.getTag() == null ? null : tvQueryEndDate.getTag().toString();
                categoryId = tvWfClazz.getTag() == null ? null : tvWfClazz.getTag().toString();
                wasteCode = tvWfCode.getTag() == null ? null : tvWfCode.getTag().toString();
                // When all four are null, the panel stays open and no reload happens.
                if (startDate == null && endDate == null && categoryId == null && wasteCode == null) {
                    ToastUtils.showToast("请填写查询条件");
                    return;
                }
                break;
            default:
                return;
        }
        // Only the reset and confirm branches reach this point.
        hideQueryPanel();
        postRefresh();
    }

    /**
     * Opens the picker at the date already shown in the TextView. It falls back to the current
     * time when TimeUtils.parseDate returns null, for example on empty text.
     */
    protected void showDatePicker(final TextView textView) {
        Calendar curTime = Calendar.getInstance();
        Date curDate = TimeUtils.parseDate(textView.getText().toString().trim());
        if (curDate != null) {
            curTime.setTime(curDate);
        }
        DatePickerUtils.showDateOnlyPicker(HandleSelfActivity.this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                // Text and tag get the same formatted string, and on confirm the tag becomes
                // startDate or endDate.
                textView.setText(TimeUtils.formatDate(date));
                textView.setTag(TimeUtils.formatDate(date));
            }
        }, curTime, (ViewGroup) findViewById(android.R.id.content));
    }

    /**
     * Fetches the codes for the category on every call, with no cache, and lists them in a dialog.
     * Choosing one puts that code into the TextView's text and tag.
     */
    protected void showWasteCodePicker(final TextView textView, String categoryId) {
        if (TextUtils.isEmpty(categoryId)) {
            ToastUtils.showToast("请选择危废类别");
            return;
        }
        InstanceCache.getInstance(WasteRepository.class)
                .getHwCodeByCode(categoryId)
                .doOnSubscribe(disposable -> showWasteInfoLoading(disposable))
                .doFinally(() -> hideLoading())
                .subscribe(new ResponseObserver<BaseResponse<List<WasteInfoEntity>>>(HandleSelfActivity.this) {
                    @Override
                    protected void onSuccess(BaseResponse<List<WasteInfoEntity>> response) {
                        // An empty list only shows a toast and leaves the previous wasteInfos and
                        // wasteCodes in place.
                        if (response != null && response.getData().size() > 0) {
                            wasteInfos = response.getData();
                            wasteCodes = new String[wasteInfos.size()];
                            for (int i = 0; i < wasteCodes.length; i++) {
                                wasteCodes[i] = wasteInfos.get(i).code;
                            }
                            // The click listener reads the wasteCodes field at click time, so
                            // which indexes the array built just above.
                            DialogUtils.showListDialog(HandleSelfActivity.this, "请选择危废代码", wasteCodes, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    textView.setText(wasteCodes[which]);
                                    textView.setTag(wasteCodes[which]);
                                }
                            });
                        } else {
                            ToastUtils.showToast("无数据");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }
                });
    }

    /**
     * Shows the cached categoryNames when present. Otherwise it fetches the categories, fills the
     * cache and shows the same dialog. A fetch with no rows leaves the cache empty, so the next
     * tap fetches again.
     */
    private void showCategoryPicker(final TextView textView) {
        if (categoryNames != null && categoryNames.length > 0) {
            DialogUtils.showListDialog(HandleSelfActivity.this, "请选择危废类别", categoryNames, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    textView.setText(categoryNames[which]);
                    // The tag stores the category name, and that name is what later goes out as
                    // categoryId and as the argument of getHwCodeByCode.
                    textView.setTag(categoryNames[which]);
                }
            });
        } else {
            InstanceCache.getInstance(WasteRepository.class)
                    .getWasteCategories()
                    .doOnSubscribe(disposable -> showCategoryLoading(disposable))
                    .doFinally(() -> hideLoading())
                    .subscribe(new ResponseObserver<BaseListResponse<WasteCategoryEntity>>(HandleSelfActivity.this) {
                        @Override
                        protected void onSuccess(BaseListResponse<WasteCategoryEntity> response) {
                            if (response != null && response.getData().getRows().size() > 0) {
                                wasteCategories = response.getData().getRows();
                                categoryNames = new String[wasteCategories.size()];
                                for (int i = 0; i < categoryNames.length; i++) {
                                    categoryNames[i] = wasteCategories.get(i).getName();
                                }
                                DialogUtils.showListDialog(HandleSelfActivity.this, "请选择危废类别", categoryNames, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        textView.setText(categoryNames[which]);
                                        textView.setTag(categoryNames[which]);
                                    }
                                });
                            } else {
                                ToastUtils.showToast("无数据");
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            super.onError(e);
                        }
                    });
        }
    }

    /**
     * Both loading helpers ignore the disposable and just call showLoading. Their throws clause
     * matches the doOnSubscribe consumer they are passed to.
     */
    private void showCategoryLoading(Disposable disposable) throws Exception {
        showLoading();
    }

    private void showWasteInfoLoading(Disposable disposable) throws Exception {
        showLoading();
    }

    protected void hideQueryPanel() {
        // 130dp must equal the slide-in height in showQueryPanel so the panel moves the same
        // distance both ways.
        int height = ToastUtils.dp2px(HandleSelfActivity.this, 130.0F);
        AnimationHelper.slideOut(mLlQuery, mVShadow, height);
    }

    /**
     * isRefresh is passed on through loadList to onLoadSuccess or onLoadError.
     */
    @Override
    public void loadData(boolean isRefresh) {
        loadList(isRefresh);
    }

    public void loadList(boolean isRefresh) {
        // The summary reloads on every list load, not only the first page, and uses the same
        // confirmed filters.
        loadSummary();
        InstanceCache.getInstance(WasteRepository.class)
                .getReportWastePage(page, getPageSize(), startDate, endDate, categoryId, wasteCode)
                .subscribe(new ResponseObserver<BaseListResponse<ReportWasteEntity>>(HandleSelfActivity.this) {
                    @Override
                    protected void onSuccess(BaseListResponse<ReportWasteEntity> response) {
                        // A response without data still counts as success and hands null rows to
                        // onLoadSuccess.
                        if (response.getData() != null) {
                            onLoadSuccess(response.getData().getRows(), isRefresh);
                        } else {
                            onLoadSuccess(null, isRefresh);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // super.onError runs ResponseObserver's handling before onLoadError
                        // receives the same throwable and isRefresh.
                        super.onError(e);
                        onLoadError(e, isRefresh);
                    }
                });
    }

    @Override
    public String getTitleText() {
        return "自行利用";
    }

    @Override
    public int getRightIconRes() {
        return R.mipmap.ic_filter;
    }

    @Override
    public void onRightClick() {
        super.onRightClick();
        // The panel's current visibility decides the direction, so repeated taps alternate between
        // slide in and slide out.
        if (mLlQuery.getVisibility() == View.VISIBLE) {
            hideQueryPanel();
        } else {
            showQueryPanel();
        }
    }

    private void showQueryPanel() {
        final int height = ToastUtils.dp2px(HandleSelfActivity.this, 130.0F);
        AnimationHelper.slideIn(mLlQuery, mVShadow, height);
    }

    @Override
    protected RecyclerView.ItemDecoration createItemDecoration() {
        // Gives a 12dp gap above and at both sides of each row. The bottom offset stays at the
        // default zero.
        final int padding = ToastUtils.dp2px(HandleSelfActivity.this, 12.0F);
        return new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                                       @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                outRect.top = padding;
                outRect.left = padding;
                outRect.right = padding;
            }
        };
    }

    @Override
    protected RecyclerView.Adapter createAdapter() {
        // Colors are resolved once when the adapter is built, not for each bound row.
        final int blackColor = getResources().getColor(R.color.black);
        final int primaryColor = getResources().getColor(R.color.colorPrimary);
        final int redColor = getResources().getColor(R.color.text_color_red);
        // dataList is the base class's list, and the adapter reads the same instance.
        return new CommonAdapter<ReportWasteEntity>(this, R.layout.item_handle_self, dataList) {
            @Override
            protected void convert(ViewHolder holder, ReportWasteEntity entity, int position) {
                // Each row is a label followed by a value, with the color passed to
                // SpanUtils.setTextWithColoredSuffix. Weight uses red, and category and code use
                // the primary color.
                SpanUtils.setTextWithColoredSuffix(holder.getView(R.id.tv_date), "日期：" + entity.createTime, blackColor);
                SpanUtils.setTextWithColoredSuffix(holder.getView(R.id.tv_handle_date), "利用日期：" + entity.reportTime, blackColor);
                SpanUtils.setTextWithColoredSuffix(holder.getView(R.id.tv_weight), "危废重量：" + entity.getWeight() + "吨", redColor);
                SpanUtils.setTextWithColoredSuffix(holder.getView(R.id.tv_upload_user), "上报人：" + entity.getReportUserName(), blackColor);
                // Name, category and code show values only when the report carries waste info,
                // otherwise just their labels.
                if (entity.hazardousWasteInfo != null) {
                    WasteInfoEntity wasteInfo = entity.hazardousWasteInfo;
                    SpanUtils.setTextWithColoredSuffix(holder.getView(R.id.tv_name), "危废名称：" + entity.hazardousWasteInfo.getName(), blackColor);
                    SpanUtils.setTextWithColoredSuffix(holder.getView(R.id.tv_type), "危废类别：" + wasteInfo.getHazardousWasteCategoryId(), primaryColor);
                    SpanUtils.setTextWithColoredSuffix(holder.getView(R.id.tv_code), "危废代码：" + wasteInfo.getHazardousWasteCodeId(), primaryColor);
                } else {
                    SpanUtils.setTextWithColoredSuffix(holder.getView(R.id.tv_name), "危废名称：", blackColor);
                    SpanUtils.setTextWithColoredSuffix(holder.getView(R.id.tv_type), "危废类别：", primaryColor);
                    SpanUtils.setTextWithColoredSuffix(holder.getView(R.id.tv_code), "危废代码：", primaryColor);
                }
            }
        };
    }

    /**
     * Loads count and total weight for the confirmed filters into mTvInfo. With no onError
     * override, failures are left to ResponseObserver, and a response without data keeps the
     * previous summary text.
     */
    public void loadSummary() {
        InstanceCache.getInstance(WasteRepository.class)
                .getTransferTicketByTime(startDate, endDate, categoryId, wasteCode)
                .subscribe(new ResponseObserver<BaseResponse<TransferTicketExtraEntity>>(HandleSelfActivity.this) {
                    @Override
                    protected void onSuccess(BaseResponse<TransferTicketExtraEntity> response) {
                        if (response.getData() == null) {
                            return;
                        }
                        mTvInfo.setText(Html.fromHtml("当前共有：<font color='0x009944'>" + response.getData().sumNum + "</font>&nbsp;条信息&nbsp;&nbsp;&nbsp;&nbsp;合计重量：<font color='0x009944'>" + response.getData().getSumWeight() + "</font>&nbsp;吨"));
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A missing intent, or any "isok" value other than "ok", changes nothing; "ok" reruns
        // initData.
        if (requestCode == 1365) {//跳转到上报界面
            if (data == null) {
                return;
            }
            String whether = data.getStringExtra("isok");
            if (whether != null && whether.equals("ok")) {
                initData();
            }
        }
    }
}
