/*
 * Lists transfer ticket applications page by page. The user can filter them by ticket id, applying
 * company and status through a side panel that slides in from the filter icon. loadData builds the
 * request from the panel's current inputs each time, so a changed filter only takes effect on the
 * next refresh, which confirm and reset both trigger. Statuses for the picker are fetched on first
 * use and cached. Each row's reply or dispatch button opens ApplyDetailsActivity with request code
 * 1111, and an OK result from it reloads the list.
 */
package com.dradetix.android.ui.czqy.apply;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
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
import com.dradetix.android.app.ResponseObserver;
import com.dradetix.android.app.util.AnimationHelper;
import com.dradetix.android.entity.StatusEntity;
import com.dradetix.android.entity.TransferTicketDetails;
import com.dradetix.android.entity.request.QueryTransferApplyListRequest;
import com.dradetix.android.entity.response.BaseListResponse;
import com.dradetix.android.entity.response.BaseResponse;
import com.dradetix.android.ui.cfqy.joint.activity.JointDetailActivity;
import com.dradetix.android.ui.transfer.TransferTicketAdapter;
import com.dradetix.baseproject.base.BaseListActivity;
import com.dradetix.baseproject.util.LogUtils;
import com.dradetix.baseproject.util.ToastUtils;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

/**
 * page, dataList, postRefresh and the load callbacks come from BaseListActivity. This class
 * supplies the layout, the request, the adapter and the filter handling.
 */
public class AskForApplyActivity extends BaseListActivity<TransferTicketDetails> {
    @BindView(R.id.ll_query)
    LinearLayout mLlQuery;
    @BindView(R.id.v_shadow)
    View mVShadow;

    @BindView(R.id.et_ticket_id)
    EditText mEtTicketId;
    @BindView(R.id.et_company)
    EditText mEtCompany;
    @BindView(R.id.tv_status)
    TextView mTvStatus;
    /**
     * Status choices for the picker. The list stays empty until a fetch returns data, so an empty
     * server reply makes the next open fetch again.
     */
    private List<StatusEntity> statusOptions = new ArrayList<>();
    /**
     * Null means no status filter. The picker sets it and reset clears it.
     */
    private StatusEntity selectedStatus = null;

    /**
     * Fetches statuses only when none are cached, showing the loading indicator from subscription
     * until the call ends either way. After a successful response the dialog step runs even if
     * nothing was added; in that case showStatusDialog only shows a toast.
     */
    private void openStatusPicker(){
        if(statusOptions.size() == 0){
            InstanceCache.getInstance(TransferModel.class).getStatusList()
                    .doOnSubscribe(this::showLoadingOnSubscribe)
                    .doFinally(this::hideLoading)
                    .subscribe(new ResponseObserver<BaseResponse<List<StatusEntity>>>(this){
                        @Override
                        protected void onSuccess(BaseResponse<List<StatusEntity>> response) {
                            if(response.getData() != null && response.getData().size() > 0){
                                statusOptions.addAll(response.getData());
                            }
                            showStatusDialog();

                        }
                    });
        } else {
            showStatusDialog();
        }
    }

    private void showStatusDialog(){
        if(statusOptions.size() == 0){
            ToastUtils.showToast("没有可选择的联单状态！");
            return;
        }
        // Builds one label per cached status from getValue(). The tapped index selects the same
        // position in statusOptions, so labels and options must stay in the same order. Example:
        // with three statuses, tapping the second sets selectedStatus to statusOptions.get(1) and
        // writes that label into mTvStatus.
        String[] labels = new String[statusOptions.size()];
        for (int i = 0; i < statusOptions.size(); i++) {
            labels[i] = statusOptions.get(i).getValue();
        }
        new AlertDialog.Builder(this).setTitle("选择联单状态").setItems(labels, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                selectedStatus = statusOptions.get(which);
                mTvStatus.setText(labels[which]);
            }
        }).create().show();

    }

    /**
     * Matches the callback shape doOnSubscribe expects; the Disposable is ignored.
     */
    private void showLoadingOnSubscribe(Disposable disposable) throws Exception {
        showLoading();
    }

    /**
     * Slides the filter panel in along with the shadow. hideQueryPanel uses the same 170 dp
     * width, so change both together.
     */
    private void showQueryPanel() {
        int widthPixels = ToastUtils.dp2px(this, 170.0F);
        AnimationHelper.slideIn(mLlQuery, mVShadow, widthPixels);
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_ask_for_apply;
    }

    @Override
    public void loadData(boolean refresh) {
        // Empty text fields are sent as null rather than as empty strings. The status filter sends
        // the status name, not the label shown to the user.
        QueryTransferApplyListRequest queryTransferListRequest = new QueryTransferApplyListRequest();
        queryTransferListRequest.status = selectedStatus == null ? null : selectedStatus.getName();
        queryTransferListRequest.applyCompanyName = TextUtils.isEmpty(mEtCompany.getText().toString()) ? null : mEtCompany.getText().toString();
        queryTransferListRequest.transfeTicketId = TextUtils.isEmpty(mEtTicketId.getText().toString()) ? null : mEtTicketId.getText().toString();

        // onLoadSuccess and onLoadError receive the same refresh flag this load was started with.
        InstanceCache.getInstance(TransferModel.class).getTransferApplyList(
                page, getPageSize(), queryTransferListRequest
        ).subscribe(new ResponseObserver<BaseListResponse<TransferTicketDetails>>(this) {
            @Override
            protected void onSuccess(BaseListResponse<TransferTicketDetails> response) {
                onLoadSuccess(response.getData().getRows(), refresh);
            }

            @Override
            public void onError(Throwable e) {
                // The parent error handling runs first, then onLoadError is called.
                super.onError(e);
                onLoadError(e, refresh);
            }
        });
    }

    @Override
    public String getTitleText() {
        return "申请回复";
    }

    @Override
    public int getRightIconRes() {
        return R.mipmap.ic_filter;
    }

    @Override
    public void onRightClick() {
        super.onRightClick();
        // Toggles the filter panel: a visible panel is hidden, and one that is GONE or INVISIBLE
        // is shown.
        if (mLlQuery.getVisibility() == View.VISIBLE) {
            hideQueryPanel();
        } else {
            showQueryPanel();
        }
    }

    @Override
    protected RecyclerView.ItemDecoration createItemDecoration() {
        // Every item gets 12 dp on the left and right and 8 dp above, with nothing below. The 8 dp
        // gap between rows therefore comes from the top offset alone.
        int horizontalSpace = ToastUtils.dp2px(this, 12.0F);
        int verticalSpace = ToastUtils.dp2px(this, 8.0F);
        return new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                outRect.left = horizontalSpace;
                outRect.right = horizontalSpace;
                outRect.top = verticalSpace;
            }
        };
    }

    @Override
    protected RecyclerView.Adapter createAdapter() {
        // Row binding adds purpose, company, time and status text to what TransferTicketAdapter
        // shows. It also sets the visibility of the reply and dispatch buttons from the item's
        // status.
        TransferTicketAdapter adapter = new TransferTicketAdapter(this, R.layout.item_ask_for_apply, dataList) {
            @Override
            protected void convert(ViewHolder holder, TransferTicketDetails item, int position) {
                super.convert(holder, item, position);
                holder.setText(R.id.tv_purpose, "外运目的：" + item.getOutwardTransportPurposeValue());
                holder.setText(R.id.tv_apply_company, "申请单位：" + item.getApplyCompanyName());
                holder.setText(R.id.tv_apply_time, "申请时间：" + item.getCreateTime());
                // Both buttons open the same details screen with request code 1111, which
                // onActivityResult checks for.
                holder.getView(R.id.tv_dispatch).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ApplyDetailsActivity.start(AskForApplyActivity.this, item, 1111);
                    }
                });
                holder.getView(R.id.tv_reply).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ApplyDetailsActivity.start(AskForApplyActivity.this, item, 1111);
                    }
                });
                holder.setText(R.id.tv_status, item.getStatusValue());
                // An exception here, such as a null status, is printed and both buttons are hidden.
                try {
                    // The reply button appears only for items whose status name is APPLY.
                    holder.setVisible(R.id.tv_reply, item.getStatus().getName().equals("APPLY"));


                    LogUtils.debug(item.getStatus().getName() + "----" + position + "=====" + (item.isApplyTransfer == null ? null : item.isApplyTransfer.getName()));
                    // Dispatch shows only when isApplyTransfer is N and the status is
                    // NOAGREE_TRANSFER_TASK or TRANSPORT_DISPATCHING. Otherwise INVISIBLE keeps
                    // its space in the row. Example: status TRANSPORT_DISPATCHING with
                    // isApplyTransfer null hides it.
                    View view = holder.getView(R.id.tv_dispatch);
                    if (item.isApplyTransfer != null && item.isApplyTransfer.getName().equals("N") && ((item.getStatus().getName().equals("NOAGREE_TRANSFER_TASK") || item.getStatus().getName().equals("TRANSPORT_DISPATCHING")))) {
                        view.setVisibility(View.VISIBLE);

                    } else {
                        view.setVisibility(View.INVISIBLE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    holder.setVisible(R.id.tv_reply, false);
                    holder.getView(R.id.tv_dispatch).setVisibility(View.INVISIBLE);
                }
            }
        };

        // Tapping a row outside the buttons opens the joint detail screen for the item at that
        // position. Long presses return false, so they are not consumed.
        adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder viewHolder, int position) {
                JointDetailActivity.start(AskForApplyActivity.this, dataList.get(position));
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder viewHolder, int position) {
                return false;
            }
        });
        return adapter;
    }

    /**
     * Counterpart of showQueryPanel: slides the panel and shadow out over the same width.
     */
    protected void hideQueryPanel() {
        int widthPixels = ToastUtils.dp2px(this, 170.0F);
        AnimationHelper.slideOut(mLlQuery, mVShadow, widthPixels);
    }

    @OnClick({R.id.ll_query, R.id.tv_reset_query, R.id.tv_confirm, R.id.v_shadow})
    public void onClick(View view) {
        // ll_query opens the status picker, and tapping the shadow only closes the panel without
        // reloading.
        switch (view.getId()) {
            case R.id.ll_query:
                openStatusPicker();
                break;
            case R.id.tv_reset_query:
                mEtTicketId.setText("");
                mEtCompany.setText("");
                mTvStatus.setText("");
                selectedStatus = null;
                // fall through: close the filter panel and reload with the cleared filter
            case R.id.tv_confirm:
                hideQueryPanel();
                postRefresh();
                break;
            case R.id.v_shadow:
                hideQueryPanel();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK return from a screen started with 1111 reloads. Any other result leaves
        // the list as it is.
        if (requestCode == 1111 && resultCode == RESULT_OK) {
            postRefresh();
        }
    }
}
