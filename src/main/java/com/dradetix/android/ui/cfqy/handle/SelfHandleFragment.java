/*
 * Lists self-handled hazardous waste reports page by page under a header that shows a record count
 * and total weight. Each load issues two requests with the same date, category and code filters.
 * The summary request stores its text in summaryText and writes it to the header's info view. The
 * page request passes its rows to the base class through onDataLoaded, or reports failure through
 * loadFailed. The header's add button opens HandleSelfUploadActivity, and a result carrying "isok"
 * = "ok" calls initData.
 */
package com.dradetix.android.ui.cfqy.handle;

import android.content.Intent;
import android.graphics.Rect;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.dradetix.android.R;
import com.dradetix.android.api.InstanceCache;
import com.dradetix.android.api.WasteRepository;
import com.dradetix.android.app.ResponseObserver;
import com.dradetix.android.app.util.SpanUtils;
import com.dradetix.android.entity.TransferTicketExtraEntity;
import com.dradetix.android.entity.WasteInfoEntity;
import com.dradetix.android.entity.report.ReportWasteEntity;
import com.dradetix.android.entity.response.BaseListResponse;
import com.dradetix.android.entity.response.BaseResponse;
import com.dradetix.baseproject.fragment.BaseListFragment;
import com.dradetix.baseproject.util.ToastUtils;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

/**
 * 自行处理
 */
public class SelfHandleFragment extends BaseListFragment<ReportWasteEntity> {

    @Override
    protected RecyclerView.ItemDecoration createItemDecoration() {
        // 12dp converted to pixels once, so every row's offsets reuse the same value.
        final int margin = ToastUtils.dp2px(getActivity(), 12.0F);
        return new RecyclerView.ItemDecoration(){
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);

                int position = parent.getChildAdapterPosition(view);

                // The row at adapter position 0 is stretched to the screen width and gets no
                // offsets. Reapplying summaryText here puts the summary back whenever that row is
                // laid out again. Every other row gets the margin on top, left and right but none
                // below, so two adjacent rows are exactly one margin apart.
                if(position == 0){
                    view.getLayoutParams().width = ToastUtils.getScreenWidth(getActivity());
                    if(infoView!=null && summaryText!=null) {
                        infoView.setText(summaryText);
                    }
                }else{
                    outRect.top = margin;
                    outRect.left = margin;
                    outRect.right = margin;
                }
            }
        };
    }

    @Override
    protected void initView(View view) {
        super.initView(view);

        // The base class's title bar is hidden.
        titleBar.setVisibility(View.GONE);

        // Inflated without a parent. infoView is kept so that both loadSummary and the item
        // decoration can set the summary text on it.
        View head_self = LayoutInflater.from(getActivity()).inflate(R.layout.view_handself_head,null);
        infoView = head_self.findViewById(R.id.tv_info);
        head_self.findViewById(R.id.tv_add).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getContext(), HandleSelfUploadActivity.class);
                // The request code 1365 must match the check in onActivityResult, or the refresh
                // after an upload never happens.
                startActivityForResult(intent,1365);
            }
        });

        addHeaderView(head_self);
    }

    @Override
    public void loadData(boolean isRefresh) {
        loadData3(isRefresh);
    }

    @Override
    protected RecyclerView.Adapter createAdapter() {
        // Colors are resolved once, outside convert, so each row bind reuses them.
        final int blackColor = getResources().getColor(R.color.black);
        final int primaryColor = getResources().getColor(R.color.colorPrimary);
        final int redColor = getResources().getColor(R.color.text_color_red);
        return new CommonAdapter<ReportWasteEntity>(getActivity(), R.layout.item_handle_self,
                items) {

            @Override
            protected void convert( ViewHolder holder,  ReportWasteEntity entity, int position) {
                SpanUtils.setTextWithColoredSuffix(holder.getView(R.id.tv_date),"日期："+entity.createTime,blackColor);
                SpanUtils.setTextWithColoredSuffix(holder.getView(R.id.tv_handle_date),"利用日期："+entity.reportTime,blackColor);
                // Only the weight line uses red. Its text adds the ton unit after the value.
                SpanUtils.setTextWithColoredSuffix(holder.getView(R.id.tv_weight),"危废重量："+entity.getWeight()+"吨",redColor);
                SpanUtils.setTextWithColoredSuffix(holder.getView(R.id.tv_upload_user),"上报人："+entity.getReportUserName(),blackColor);

                // Rows are recycled, so without waste info the three fields are cleared. Otherwise
                // a reused holder would keep the previous row's name, category and code.
                if(entity.hazardousWasteInfo!=null){
                    WasteInfoEntity infoEntity = entity.hazardousWasteInfo;
                    SpanUtils.setTextWithColoredSuffix(holder.getView(R.id.tv_name),"危废名称："+entity.hazardousWasteInfo.getName(),blackColor);
                    SpanUtils.setTextWithColoredSuffix(holder.getView(R.id.tv_type),"危废类别："+infoEntity.getHazardousWasteCategoryId(),primaryColor);
                    SpanUtils.setTextWithColoredSuffix(holder.getView(R.id.tv_code),"危废代码："+infoEntity.getHazardousWasteCodeId(),primaryColor);
                }else{
                    holder.setText(R.id.tv_name,"");
                    holder.setText(R.id.tv_type,"");
                    holder.setText(R.id.tv_code,"");
                }


            }
        };
    }

    /**
     * Null until initView runs. The decoration checks it for null before using it.
     */
    TextView infoView;
    /**
     * Null until the first summary response with data arrives. A later response without data
     * leaves the old value in place.
     */
    private Spanned summaryText;
    private String startDate;
    private String endDate;
    private String categoryId;
    private String wasteCode;

    /**
     * The summary is fetched again on every load, including next-page loads, not only on refresh.
     * page comes from the base class.
     */
    public void loadData3(final boolean isRefresh) {
        loadSummary();

        InstanceCache.getInstance(WasteRepository.class).getReportWastePage(page,getPageSize(),startDate,endDate,categoryId,wasteCode)
                .subscribe(new ResponseObserver<BaseListResponse<ReportWasteEntity>>(SelfHandleFragment.this){

                    @Override
                    protected void onSuccess(BaseListResponse<ReportWasteEntity> response) {

                        // When the response has no data, onDataLoaded still runs, with a null
                        // list. The cast fixes the parameter type for that null argument.
                        if(response.getData()!=null){
                            onDataLoaded(response.getData().getRows(),isRefresh);
                        }else{
                            onDataLoaded((List<ReportWasteEntity>)null,isRefresh);
                        }

                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // isRefresh is passed on so the base class knows whether a refresh or a
                        // page load failed.
                        loadFailed(e,isRefresh);
                    }
                });

    }
    public void loadSummary(){
        InstanceCache.getInstance(WasteRepository.class).getTransferTicketByTime(startDate,endDate,categoryId,wasteCode)
                .subscribe(new ResponseObserver<BaseResponse<TransferTicketExtraEntity>>(SelfHandleFragment.this) {
                    @Override
                    protected void onSuccess(BaseResponse<TransferTicketExtraEntity> response) {
                        //统计
                        if(response.getData()==null){
                            // Returning here keeps whatever summary is already shown.
                            return;
                        }
                        // For example, sumNum 3 and a summed weight of 1.5 render as the count 3
                        // and the weight 1.5 inside the two font tags, with non-breaking spaces
                        // between the parts.
                        summaryText = Html.fromHtml("当前共有：<font color='0x009944'>" + response.getData().sumNum + "</font>&nbsp;条信息&nbsp;&nbsp;&nbsp;&nbsp;合计重量：<font color='0x009944'>" + response.getData().getSumWeight() + "</font>&nbsp;吨");
                        infoView.setText(summaryText);
                    }

                });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // resultCode is not checked. Only the "isok" extra decides whether initData runs.
        if (requestCode == 1365) {
            if (data != null) {
                String isok = data.getStringExtra("isok");
                if(isok!=null && isok.equals("ok")){
                    initData();
                }
            }
        }
    }
}
