/*
 * Shows a paged list of transfer tickets along with a running count. loadData asks TransferModel
 * for the current page and page size. It hands the rows or the error to the base list's
 * onLoadSuccess or onLoadError, then writes the size of dataList into mTvTotal. createAdapter
 * renders each TransferTicketDetails from dataList into a card with its numbers in blue. The add
 * button opens AddUnderlineJointActivity for a result, and any RESULT_OK that comes back triggers
 * postRefresh so the list reloads.
 */
package com.dradetix.android.ui.sjqy;

import android.content.Intent;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.dradetix.android.R;
import com.dradetix.android.api.InstanceCache;
import com.dradetix.android.api.TransferModel;
import com.dradetix.android.app.AppConstants;
import com.dradetix.android.app.ResponseObserver;
import com.dradetix.android.app.util.SpanUtils;
import com.dradetix.android.entity.TransferTicketDetails;
import com.dradetix.android.entity.response.BaseListResponse;
import com.dradetix.android.entity.type.CompanyType;
import com.dradetix.android.ui.widget.SpaceItemDecoration;
import com.dradetix.baseproject.base.BaseListActivity;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.Locale;

/**
 * 联单列表
 */
public class UnderLineJointListActivity extends BaseListActivity<TransferTicketDetails> {

    /**
     * Assigned by the generated binding class and rewritten after every load, whether it succeeded
     * or failed.
     */
    @BindView(R.id.tv_total)
    TextView mTvTotal;

    /**
     * Request code 111 is not checked on return; onActivityResult reacts to the result code alone.
     */
    private void openAddUnderlineJoint(View v) {
        Intent intent = new Intent(this, AddUnderlineJointActivity.class);
        startActivityForResult(intent, 111);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_underline_joint_list;
    }

    @Override
    public void loadData(boolean refresh) {
        InstanceCache.getInstance(TransferModel.class)
                .getTransferTickets(page, getPageSize())
                .subscribe(new ResponseObserver<BaseListResponse<TransferTicketDetails>>(this) {
                    @Override
                    protected void onSuccess(BaseListResponse<TransferTicketDetails> response) {
                        onLoadSuccess(response.getData().getRows(), refresh);
                        // Runs after onLoadSuccess so the count includes the rows just applied; it
                        // counts the items held in dataList, not a total reported by the server.
                        mTvTotal.setText("合计：" + dataList.size() + "个");
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // The count is refreshed on error too, so it keeps matching whatever
                        // dataList still holds after onLoadError.
                        onLoadError(e, refresh);
                        mTvTotal.setText("合计：" + dataList.size() + "个");
                    }
                });
    }

    @Override
    protected void initView() {
        super.initView();
        // The add button is looked up directly rather than bound, and it opens the add screen.
        findViewById(R.id.fl_add).setOnClickListener(this::openAddUnderlineJoint);
    }

    @Override
    public String getTitleText() {
        return "线下联单";
    }

    @Override
    protected RecyclerView.ItemDecoration createItemDecoration() {
        return new SpaceItemDecoration(this);
    }

    @Override
    protected RecyclerView.Adapter createAdapter() {
        // Resolved once per adapter and captured by every convert call.
        int color = getResources().getColor(R.color.text_color_blue);
        return new CommonAdapter<TransferTicketDetails>(this, R.layout.item_underline_joint_list, dataList) {
            @Override
            protected void convert(ViewHolder holder, TransferTicketDetails entity, int position) {
                // Name on the first line and category id on the second; the newline is also the
                // separator handed to SpanUtils along with the blue color.
                String type = entity.getHazardousWasteName() + "\n" + entity.getHazardousWasteCategoryId();
                SpanUtils.setTextWithColoredSuffixAfter(holder.getView(R.id.tv_type), type, "\n", color);
                // The two-character label, a newline, the value, then a one-character unit; the
                // fixed layout is what the span indices below rely on.
                String weight = String.format(Locale.getDefault(),"重量\n%s吨", entity.getHazardousWasteWeight());
                // The spans run from index 2 to length minus 1, which skips the label and the
                // unit. For weight 1.5 the text is label, newline, 1.5, 吨, seven chars in all, so
                // indices 2 to 6 color the newline and 1.5 only.
                String num = String.format(Locale.getDefault(),"数量\n%s桶", entity.getHazardousWasteAmount());
                ((TextView) holder.getView(R.id.tv_weight)).setText(SpanUtils.setForegroundColor(new SpannableString(weight), 2, weight.length() - 1, color));
                ((TextView) holder.getView(R.id.tv_num)).setText(SpanUtils.setForegroundColor(new SpannableString(num), 2, num.length() - 1, color));
                holder.setText(R.id.tv_transfer_id, "联单编号：" + entity.getTransferTicketId());
                holder.setText(R.id.tv_company_produce, "产生单位：" + entity.getApplyCompanyName());
                holder.setText(R.id.tv_company_transfer, "运输单位：" + entity.getTransportCompanyName());
                // The label wording depends on the build's company type: SJQY builds get 接受, and
                // every other build gets 接收.
                holder.setText(R.id.tv_company_receive, (AppConstants.version == CompanyType.SJQY ? "接受" : "接收") +
                        "单位：" + entity.getReceiveCompanyName());
                holder.setText(R.id.tv_status, entity.getStatusValue());
            }
        };
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any activity returning RESULT_OK refreshes the list, whatever the request code; a
        // cancelled add leaves the list as it is.
        if (resultCode == RESULT_OK) {
            postRefresh();
        }
    }
}
