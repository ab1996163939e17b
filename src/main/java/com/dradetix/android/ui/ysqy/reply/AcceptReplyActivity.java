/*
 * Shows a paged list of transfer tickets with a slide-in filter panel for ticket id and company
 * name. Filter values are copied from the edit texts into queryId and queryCompany only when query
 * or reset is tapped, and loadData reads those fields for every page, so partly typed text has no
 * effect until then. Rows whose status is TRANSFER_TASK show a button that hands the ticket to
 * ReplyDescActivity through a sticky EventBus post. A RefreshEvent triggers postRefresh, and the
 * EventBus registration made in initView is undone in onDestroy.
 */
package com.dradetix.android.ui.ysqy.reply;

import android.graphics.Rect;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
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
import com.dradetix.android.api.TransportPresenter;
import com.dradetix.android.app.ResponseObserver;
import com.dradetix.android.app.util.AnimationHelper;
import com.dradetix.android.app.util.SpanUtils;
import com.dradetix.android.entity.YsqyTransferTickesEntity;
import com.dradetix.android.entity.request.TransferTickestListRequest;
import com.dradetix.android.entity.response.BaseResponse;
import com.dradetix.android.entity.response.ListEntity;
import com.dradetix.android.ui.ysqy.KeyboardUtils;
import com.dradetix.android.ui.ysqy.event.RefreshEvent;
import com.dradetix.android.ui.ysqy.event.TransferTicketEvent;
import com.dradetix.baseproject.base.BaseListActivity;
import com.dradetix.baseproject.util.ToastUtils;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/*
 * 接受回复Activity
 */
public class AcceptReplyActivity extends BaseListActivity<YsqyTransferTickesEntity> {

    @BindView(R.id.v_shadow)
    View mVShadow;
    @BindView(R.id.ll_query)
    LinearLayout mLlQuery;
    @BindView(R.id.et_id)
    EditText et_id;
    @BindView(R.id.et_company)
    EditText et_company;
    @BindView(R.id.tv_query)
    TextView tv_query;

    /**
     * Committed filter values; an empty or null value means no filter, since loadData turns both
     * into null.
     */
    private String queryId, queryCompany;

    @Override
    public String getTitleText() {
        return "接受回复";
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_accept_reply;
    }

    @Override
    protected void initView() {
        EventBus.getDefault().register(this);
        super.initView();
    }

    @Override
    public int getRightIconRes() {
        return R.mipmap.ic_filter;
    }

    @Override
    public void onRightClick() {
        // The filter icon toggles the panel, using the panel's visibility as the current state.
        if (mLlQuery.getVisibility() == View.VISIBLE) {
            hideQueryPanel();
        } else {
            showQueryPanel();
        }
    }

    @Override
    protected RecyclerView.ItemDecoration createItemDecoration() {
        // Each row gets 13 dp on the left and right and 6 dp above.
        int horizontalMargin = ToastUtils.dp2px(this, 13);
        int verticalMargin = ToastUtils.dp2px(this, 6);
        return new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                outRect.left = outRect.right = horizontalMargin;
                outRect.top = verticalMargin;
            }
        };
    }

    @Override
    protected RecyclerView.Adapter createAdapter() {
        CommonAdapter<YsqyTransferTickesEntity> adapter = new CommonAdapter<YsqyTransferTickesEntity>(
                this, R.layout.item_accept_reply,
                dataList
        ) {
            @Override
            protected void convert(ViewHolder holder, final YsqyTransferTickesEntity entity, int position) {
                holder.setText(R.id.tv_union_id, String.format("联单编号：%s", entity.transfeTicketId));
                // Status and transport purpose fall back to an empty string when null.
                holder.setText(R.id.tv_status, entity.status == null ? "" : entity.status.value);
                holder.setText(R.id.tv_apply_name, String.format("申请单位：%s", entity.applyCompanyName));
                holder.setText(R.id.tv_receive_company, String.format("接收单位：%s", entity.receiveCompanyName));
                // The red span starts at index 6, the length of the caption 申请转移量：. For a weight
                // of 2.5 the text is 申请转移量：2.5吨, and only "2.5吨" is coloured.
                SpannableString spannableStringWeight = new SpannableString(String.format("申请转移量：%s吨", entity.getHazardousWasteWeight()));
                TextView tv_weight = holder.getView(R.id.tv_weight);
                tv_weight.setText(SpanUtils.setForegroundColor(spannableStringWeight, 6, spannableStringWeight.length(), ContextCompat.getColor(AcceptReplyActivity.this, R.color.text_color_red)));
                holder.setText(R.id.tv_objective, String.format("外运目的：%s", entity.outwardTransportPurpose == null ? "" : entity.outwardTransportPurpose.value));
                holder.setText(R.id.tv_apply_time, String.format("申请时间：%s", entity.applyDate));
                // The reply button shows only when the status name is TRANSFER_TASK; a null status
                // hides it.
                holder.setVisible(R.id.ll_button, entity.status != null && entity.status.name.equals("TRANSFER_TASK"));
                // The click posts the ticket as a sticky event, which EventBus keeps for
                // subscribers that register later, and then opens the reply screen.
                holder.setOnClickListener(R.id.ll_button, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        EventBus.getDefault().postSticky(new TransferTicketEvent(entity));//发送
                        ReplyDescActivity.start();
                    }
                });
            }
        };
        // Row clicks do nothing, and returning false leaves long presses unconsumed.
        adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
        return adapter;
    }


    protected FrameLayout getListContainer() {
        return (FrameLayout) findViewById(R.id.fl_list_container);
    }

    /**
     * Query commits the trimmed fields, reloads, and then falls through so the panel also closes.
     * A tap on the shadow only closes the panel. Reset clears both the stored values and the edit
     * texts before closing and reloading.
     */
    @OnClick({R.id.tv_query, R.id.tv_reset_query, R.id.v_shadow})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_query:
                queryId = et_id.getText().toString().trim();
                queryCompany = et_company.getText().toString().trim();
                postRefresh();
                // falls through to hide the query panel
            case R.id.v_shadow:
                hideQueryPanel();
                break;
            case R.id.tv_reset_query:
                queryId = "";
                queryCompany = "";
                et_id.setText("");
                et_company.setText("");
                hideQueryPanel();
                postRefresh();
                break;
        }
    }

    @Override
    public void loadData(final boolean refresh) {
        // Empty filters become null. The constructor takes the company first and the id second,
        // and the page number and page size come from the base class.
        TransferTickestListRequest request = new TransferTickestListRequest(TextUtils.isEmpty(queryCompany) ? null : queryCompany, !TextUtils.isEmpty(queryId) ? queryId : null);
        InstanceCache
                .getInstance(TransportPresenter.class)
                .listTransferTickets(page, getPageSize(), request)
                .subscribe(new ResponseObserver<BaseResponse<ListEntity<YsqyTransferTickesEntity>>>(this) {
                    @Override
                    protected void onSuccess(BaseResponse<ListEntity<YsqyTransferTickesEntity>> response) {
                        onLoadSuccess(response.getData().getRows(), refresh);
                    }
                });
    }

    // shows the query panel
    private void showQueryPanel() {
        // Slides the panel in over 152 dp together with the shadow view, whose click handler
        // closes the panel on taps outside it.
        int slideDistance = ToastUtils.dp2px(this, 152);
        AnimationHelper.slideIn(mLlQuery, mVShadow, slideDistance);
    }

    // hides the keyboard and the query panel
    private void hideQueryPanel() {
        // Closes the keyboard first so it does not stay open for the edit texts of a panel that is
        // being hidden.
        KeyboardUtils.hideKeyboard(this);
        int slideDistance = ToastUtils.dp2px(this, 152);
        AnimationHelper.slideOut(mLlQuery, mVShadow, slideDistance);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    //刷新
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(RefreshEvent event) {
        // Delivered on the main thread; reloads through the base class's postRefresh.
        postRefresh();
    }

}
