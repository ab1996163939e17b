/*
 * Shows a paged list of transfer applications with a summary header, a slide-in filter panel, and
 * optional supply and cancel buttons on each row. loadData builds a query from the filter widgets
 * and selectedStatus and, on a refresh, also fetches the totals header. The results go to the base
 * list through onDataLoaded or loadFailed. The query and reset buttons, a RESULT_OK from a started
 * activity, and a successful cancel all end in postRefresh. statusList is fetched on first need
 * and then reused by the status dialog.
 */
package com.dradetix.android.ui.cfqy.joint.fragment;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.dradetix.android.R;
import com.dradetix.android.api.InstanceCache;
import com.dradetix.android.api.TransferModel;
import com.dradetix.android.app.AppConstants;
import com.dradetix.android.app.ResponseObserver;
import com.dradetix.android.app.util.AnimationHelper;
import com.dradetix.android.app.util.SpanUtils;
import com.dradetix.android.entity.StatusEntity;
import com.dradetix.android.entity.TransferTicketDetails;
import com.dradetix.android.entity.TransferTicketExtraEntity;
import com.dradetix.android.entity.request.QueryTransferApplyListRequest;
import com.dradetix.android.entity.response.BaseListResponse;
import com.dradetix.android.entity.response.BaseResponse;
import com.dradetix.android.entity.type.CompanyType;
import com.dradetix.android.ui.cfqy.joint.activity.AddJointApplyActivity;
import com.dradetix.android.ui.cfqy.joint.activity.JointDetailActivity;
import com.dradetix.android.ui.cfqy.joint.activity.JointSupplyActivity;
import com.dradetix.android.ui.transfer.TransferTicketAdapter;
import com.dradetix.android.ui.widget.dialog.DatePickerDialog;
import com.dradetix.baseproject.base.BaseActivity;
import com.dradetix.baseproject.fragment.BaseListFragment;
import com.dradetix.baseproject.util.ToastUtils;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 联单管理
 */
public class NavJointFragment extends BaseListFragment<TransferTicketDetails> {
    @BindView(R.id.tv_info)
    TextView mTvInfo;
    @BindView(R.id.tv_add)
    TextView mTvAdd;
    @BindView(R.id.ll_query)
    LinearLayout mLlQuery;
    @BindView(R.id.v_shadow)
    View mVShadow;
    // 状态
    @BindView(R.id.tv_status)
    TextView mTvStatus;
    // 日期范围
    @BindView(R.id.tv_date)
    TextView mTvDate;
    // 接收单位
    @BindView(R.id.et_company)
    EditText mEtCompany;

    // 选中的状态选项
    private StatusEntity selectedStatus = null;
    // 所有状态选项
    private List<StatusEntity> statusList = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_joint_manager;
    }

    @Override
    public int getLeftIconRes() {
        return R.mipmap.ic_back;
    }

    @Override
    public String getTitleText() {
        return "转移申请";
    }

    @Override
    public int getRightIconRes() {
        return R.mipmap.ic_filter;
    }

    /**
     * Toggles the filter panel. When it is VISIBLE it slides out, and in any other visibility
     * state it slides in.
     */
    @Override
    public void onRightClicked() {
        super.onRightClicked();
        if (mLlQuery.getVisibility() == View.VISIBLE) {
            hideQueryPanel();
        } else {
            showQueryPanel();
        }
    }

    @Override
    public void onLeftClicked() {
        super.onLeftClicked();
    }

    /**
     * Rows requested per page, passed to getTransferApplyList together with the base class's page
     * counter.
     */
    @Override
    public int getPageSize() {
        return 15;
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        // 版本为3时提示文字不同
        mEtCompany.setHint(AppConstants.version == CompanyType.SJQY ? "接受单位" : "接收单位");
    }

    /**
     * Any request code counts here: a RESULT_OK from the add screen (110) or the supply screen
     * (291) triggers postRefresh.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            postRefresh();
        }
    }

    /**
     * Every call rebuilds the query from the current widget contents. Filter text typed but not
     * yet applied with the query button is therefore also sent with next-page loads.
     */
    @Override
    public void loadData(boolean refresh) {
        if (refresh) {
            // 第一页，加载头部的信息
            InstanceCache.getInstance(TransferModel.class).getTransferExtra()
                    .subscribe(new ResponseObserver<BaseResponse<TransferTicketExtraEntity>>(this) {
                        @Override
                        protected void onSuccess(BaseResponse<TransferTicketExtraEntity> response) {
                            // A null payload returns early and leaves the previous header text in
                            // place.
                            if (response.getData() == null) {
                                return;
                            }
                            final int color = getResources().getColor(R.color.colorPrimary);
                            String text = String.format(Locale.getDefault(), "当前共有：%d条信息   合计重量：%s吨", response.getData().sumNum, response.getData().getSumWeight());
                            SpannableString string = new SpannableString(text);
                            // The count starts at index 5, right after the five-character leading
                            // label, and its span ends at the first 条. For example, with sumNum 12
                            // the span runs from index 5 to 7, covering the digits.
                            SpanUtils.setForegroundColor(string, 5, text.indexOf("条"), color);
                            // The weight span starts after the last full-width colon and ends at
                            // length - 1, which leaves the trailing unit character uncoloured.
                            SpanUtils.setForegroundColor(string, text.lastIndexOf("：") + 1, string.length() - 1, color);
                            mTvInfo.setText(string);
                        }
                    });
        }
        // 列表查询条件
        QueryTransferApplyListRequest request = new QueryTransferApplyListRequest();

        String company = mEtCompany.getText().toString();
        String date = mTvDate.getText().toString();
        // The date text comes from setDateRange as start + " " + end, so for the text "S E" the
        // split gives startTime S and endTime E. An empty field sends no date bounds at all.
        if (!TextUtils.isEmpty(date)) {
            request.startTime = date.split(" ")[0];
            request.endTime = date.split(" ")[1];
        }
        // A blank company field is sent as null rather than as an empty string.
        request.receiveCompanyName = TextUtils.isEmpty(company) ? null : company;
        // The query carries the status name, while the dialog shows the status value.
        request.status = null == selectedStatus ? null : selectedStatus.getName();

        // 版本为1或3时只查询申请，否则可传空
        if (AppConstants.version == CompanyType.CFQY || AppConstants.version == CompanyType.SJQY) {
            request.showType = "APPLY";
        } else {
            request.showType = null;
        }
        // 获取列表数据
        InstanceCache.getInstance(TransferModel.class).getTransferApplyList(page, getPageSize(), request)
                .subscribe(new ResponseObserver<BaseListResponse<TransferTicketDetails>>(this) {
                    @Override
                    protected void onSuccess(BaseListResponse<TransferTicketDetails> response) {
                        // Hands the rows to the base class along with the same refresh flag this
                        // call received.
                        onDataLoaded(response.getData().getRows(), refresh);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // super.onError runs first, then loadFailed reports the failure with the
                        // matching refresh flag.
                        loadFailed(e, refresh);
                    }
                });
    }

    @Override
    protected RecyclerView.Adapter createAdapter() {
        // Extends the ticket adapter with two optional per-row buttons. items is the base class's
        // list, so the adapter works on the same rows that onDataLoaded fills.
        TransferTicketAdapter adapter = new TransferTicketAdapter(activity, R.layout.item_joint_doc, items) {
            @Override
            protected void convert(com.zhy.adapter.recyclerview.base.ViewHolder viewHolder, TransferTicketDetails entity, int position) {
                super.convert(viewHolder, entity, position);
                TextView tvSupply = (TextView) viewHolder.getView(R.id.tv_supply);
                // Listener and visibility are set on both branches because view holders are
                // recycled; otherwise a row could keep the button of an earlier row. Any exception
                // while reading the flag is handled like false.
                try {
                    if (entity.getIsRepairJoint()) {
                        tvSupply.setOnClickListener(v -> onSupplyClick(entity, v));
                        tvSupply.setVisibility(View.VISIBLE);
                    } else {
                        tvSupply.setOnClickListener(null);
                        tvSupply.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    tvSupply.setOnClickListener(null);
                    tvSupply.setVisibility(View.GONE);
                    e.printStackTrace();
                }

                TextView tvCancel = (TextView) viewHolder.getView(R.id.tv_cancel);
                try {
                    // Same pattern as the supply button, driven by the backout flag.
                    if (entity.getIsBackout()) {
                        tvCancel.setOnClickListener(v -> onCancelClick(entity, v));
                        tvCancel.setVisibility(View.VISIBLE);
                    } else {
                        tvCancel.setOnClickListener(null);
                        tvCancel.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    tvCancel.setOnClickListener(null);
                    tvCancel.setVisibility(View.GONE);
                    e.printStackTrace();
                }
            }

            private void onSupplyClick(TransferTicketDetails entity, View view) {
                // 291 is the request code, and its result returns to this fragment's
                // onActivityResult.
                JointSupplyActivity.start(NavJointFragment.this, entity, 291);
            }

            private void onCancelClick(TransferTicketDetails entity, View view) {
                // 撤销
                cancelApply(entity.getId());
            }
        };
        adapter.setOnItemClickListener(new com.zhy.adapter.recyclerview.MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // position indexes items directly, since that is the list the adapter was built
                // on.
                JointDetailActivity.start(activity, items.get(position));
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                // Returning false leaves long presses unconsumed.
                return false;
            }
        });
        return adapter;
    }

    @OnClick({R.id.tv_add,
            R.id.ll_query,
            R.id.v_shadow,
            R.id.tv_status,
            R.id.tv_date,
            R.id.tv_query,
            R.id.tv_reset_query})
    public void onnClick(View view) {
        // ll_query is bound to this handler but has no case, so taps on the panel itself do
        // nothing here.
        switch (view.getId()) {
            case R.id.tv_add:
                // 新增
                startActivityForResult(new Intent(activity, AddJointApplyActivity.class), 110);
                break;
            case R.id.v_shadow:
                // 遮罩层
                hideQueryPanel();
                break;
            case R.id.tv_status:
                // 状态
                openStatusPicker();
                break;
            case R.id.tv_date:
                // 日期
                new DatePickerDialog(activity, this::setDateRange).show();
                break;
            // Reset has no break. After clearing every filter it falls through to the query case,
            // so the panel closes and the list refreshes with empty filters.
            case R.id.tv_reset_query:
                // 重置
                mTvDate.setText("");
                mTvStatus.setText("");
                selectedStatus = null;
                mEtCompany.setText("");
            case R.id.tv_query:
                // 查询
                hideQueryPanel();
                postRefresh();
                break;
        }
    }

    /**
     * Fetches statuses only while the cached list is empty; once a non-empty list is stored, later
     * taps open the dialog directly. A null or empty response leaves the cache empty, so the
     * dialog shows its "nothing to choose" toast and the next tap fetches again. The loading
     * indicator is shown on subscribe and hidden in doFinally.
     */
    private void openStatusPicker() {
        if (statusList.size() == 0) {
            // 没有状态列表，获取一下
            InstanceCache.getInstance(TransferModel.class).getStatusList()
                    .doOnSubscribe(this::showStatusLoading)
                    .doFinally(this::hideStatusLoading)
                    .subscribe(new ResponseObserver<BaseResponse<List<StatusEntity>>>(this) {
                        @Override
                        protected void onSuccess(BaseResponse<List<StatusEntity>> response) {
                            if (null != response.getData() && response.getData().size() > 0) {
                                statusList.addAll(response.getData());
                            }
                            showStatusDialog();
                        }
                    });
        } else {
            showStatusDialog();
        }
    }

    private void showQueryPanel() {
        // Uses the same 130dp offset as hideQueryPanel, so slide-in and slide-out mirror each other.
        int height = ToastUtils.dp2px(activity, 130);
        AnimationHelper.slideIn(mLlQuery, mVShadow, height);
    }

    /**
     * Called from the filter toggle, the shadow tap and the query/reset path.
     */
    private void hideQueryPanel() {
        int height = ToastUtils.dp2px(activity, 130);
        AnimationHelper.slideOut(mLlQuery, mVShadow, height);
    }

    /**
     * 设置日期范围
     * @param start - 开始日期，字符串
     * @param end - 结束日期，字符串
     */
    private void setDateRange(String start, String end) {
        // Stores both dates in one field separated by a single space; loadData splits on that
        // space to rebuild the range.
        mTvDate.setText(start + " " + end);
    }

    /**
     * The unused Disposable parameter and the throws clause match the doOnSubscribe consumer
     * signature. activity must be a BaseActivity, or the cast throws ClassCastException.
     */
    private void showStatusLoading(Disposable disposable) throws Exception {
        ((BaseActivity) activity).showLoading();
    }

    /**
     * Matches the no-argument doFinally action, so it runs after success, error or disposal.
     */
    private void hideStatusLoading() throws Exception {
        ((BaseActivity) activity).hideLoading();
    }

    /**
     * Same as the status loading pair, but used by cancelApply.
     */
    private void showCancelLoading(Disposable disposable) throws Exception {
        ((BaseActivity) activity).showLoading();
    }

    private void hideCancelLoading() throws Exception {
        ((BaseActivity) activity).hideLoading();
    }

    /**
     * Labels are the status values in list order, so the tapped index maps straight back to
     * statusList. Choosing a status only stores it and updates the label; the filter takes effect
     * when the query button is pressed.
     */
    private void showStatusDialog() {
        if (statusList.size() == 0) {
            ToastUtils.show("没有可选择的联单状态！");
            return;
        }
        final String[] names = new String[statusList.size()];
        for (int i = 0; i < statusList.size(); i++) {
            names[i] = statusList.get(i).getValue();
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle("选择联单状态")
                .setItems(names, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        selectedStatus = statusList.get(which);
                        mTvStatus.setText(names[which]);
                    }
                });
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * On success the list is refreshed. Failures are left to ResponseObserver, since no onError
     * override is given.
     */
    private void cancelApply(String id) {
        InstanceCache.getInstance(TransferModel.class).cancelTransferTicket(id)
                .doOnSubscribe(this::showCancelLoading)
                .doFinally(this::hideCancelLoading)
                .subscribe(new ResponseObserver<BaseResponse>(this) {
                    @Override
                    protected void onSuccess(BaseResponse response) {
                        ToastUtils.show("撤销成功！");
                        postRefresh();
                    }
                });
    }

    @Override
    protected RecyclerView.ItemDecoration createItemDecoration() {
        // Adds 6dp above each row and 12dp on both sides. There is no bottom offset, so the gap
        // between rows comes from the top offset alone.
        final int top = ToastUtils.dp2px(activity, 6);
        final int side = ToastUtils.dp2px(activity, 12);
        return new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                outRect.top = top;
                outRect.left = outRect.right = side;
            }
        };
    }
}
