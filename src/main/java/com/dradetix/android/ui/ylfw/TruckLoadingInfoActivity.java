/*
 * Shows the loading details of one transfer task. Header lines come straight from the
 * MedicalTaskEntity passed in the intent, and the list below holds the waste items fetched for
 * that task's id. start is the entry point that puts the task under "data", and getMedicalTask
 * reads it back on every call. BaseListActivity drives the list: it calls loadData, receives
 * results through onLoadSuccess or onLoadError, and the adapter from createAdapter renders its
 * dataList with spacing from createItemDecoration.
 */
package com.dradetix.android.ui.ylfw;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.dradetix.android.R;
import com.dradetix.android.api.InstanceCache;
import com.dradetix.android.api.TransferModel;
import com.dradetix.android.app.ResponseObserver;
import com.dradetix.android.app.util.NumberUtils;
import com.dradetix.android.app.util.SpanUtils;
import com.dradetix.android.entity.MedicalTaskEntity;
import com.dradetix.android.entity.ProductWasteEntity;
import com.dradetix.android.entity.TransferTicketApplyDetails;
import com.dradetix.android.entity.response.BaseResponse;
import com.dradetix.baseproject.base.BaseListActivity;
import com.dradetix.baseproject.util.ToastUtils;

public class TruckLoadingInfoActivity extends BaseListActivity<ProductWasteEntity> {

    /**
     * The only shown way to supply the task. The entity goes in as an extra under "data", which
     * getMedicalTask casts back from a Serializable.
     */
    public static void start(Activity activity, MedicalTaskEntity task) {
        Intent intent = new Intent(activity, TruckLoadingInfoActivity.class);
        intent.putExtra("data", task);
        activity.startActivity(intent);
    }

    /**
     * Reads and casts the extra on each call instead of caching it; initView alone calls it six
     * times.
     */
    private MedicalTaskEntity getMedicalTask() {
        return (MedicalTaskEntity) getIntent().getSerializableExtra("data");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_truck_loading_info;
    }

    private TextView applyNameView;
    private TextView transferIdView;
    private TextView transferNumView;
    private TextView allNumView;
    private TextView driverView;
    private TextView carNumView;

    /**
     * Paging is off, so isRefresh is only handed back to the base class, and the whole list comes
     * from one request by task id.
     */
    @Override
    public void loadData(boolean isRefresh) {
        InstanceCache.getInstance(TransferModel.class)
                .getTransferApplyDetails(getMedicalTask().id)
                .subscribe(new ResponseObserver<BaseResponse<TransferTicketApplyDetails>>(this) {
                    @Override
                    protected void onSuccess(BaseResponse<TransferTicketApplyDetails> response) {
                        // A response without data yields a null list rather than an exception; the
                        // rows are the details' hwGenerateList.
                        onLoadSuccess(response.getData()==null?null:response.getData().getHwGenerateList(), isRefresh);
                        response.getData();
                    }
                    @Override
                    public void onError(Throwable e) {
                        // super.onError keeps the observer's default error handling, and
                        // onLoadError then reports the failure to the list with the same isRefresh
                        // flag.
                        super.onError(e);
                        onLoadError(e, isRefresh);
                    }
                });
    }

    @Override
    protected void initView() {
        // The base class's own setup runs before the header views are looked up and filled.
        super.initView();
        int colorPrimary = getResources().getColor(R.color.colorPrimary);

        applyNameView = (TextView) findViewById(R.id.tv_apply_name);
        transferIdView = (TextView) findViewById(R.id.tv_transfer_id);
        transferNumView = (TextView) findViewById(R.id.tv_transfer_num);
        allNumView = (TextView) findViewById(R.id.tv_all_num);
        driverView = (TextView) findViewById(R.id.tv_driver);
        carNumView = (TextView) findViewById(R.id.tv_car_num);

        applyNameView.setText(String.format("医院名称：%s", getMedicalTask().applyCompanyName));
        transferIdView.setText(String.format("联单编号：%s", getMedicalTask().transfeTicketId));
        driverView.setText(String.format("驾驶员：%s", getMedicalTask().transportCompanyDriver));
        carNumView.setText(String.format("车牌号：%s", getMedicalTask().transportCompanyCarNumber));

        // Total weight goes through NumberUtils.formatCoordinate and is labelled in tonnes,
        // whereas each row's weight below is shown unformatted in KG.
        SpanUtils.setTextWithColoredSuffix(transferNumView,
                "扫码出库重量："+ NumberUtils.formatCoordinate(getMedicalTask().hazardousWasteWeight) + "吨",
                colorPrimary);
        SpanUtils.setTextWithColoredSuffix(allNumView,
                "扫码出库数量："+ getMedicalTask().hazardousWasteAmount + "个",
                colorPrimary);

    }

    @Override
    public String getTitleText() {
        return "装车详情";
    }

    @Override
    public boolean isPaginateEnabled() {
        return false;
    }


    @Override
    protected RecyclerView.ItemDecoration createItemDecoration() {
        // The 13dp side gap and 6dp top gap are converted to pixels once, when the decoration is
        // built, and reused for every row.
        int leftRight = ToastUtils.dpToPx(this, 13.0F);
        int topBottom = ToastUtils.dpToPx(this, 6.0F);
        return new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                int position = parent.getChildLayoutPosition(view);
                // Position 0 keeps zero offsets so the first row sits flush; every other row gets
                // the side and top gaps.
                if (position != 0) {
                    outRect.left = leftRight;
                    outRect.right = leftRight;
                    outRect.top = topBottom;
                }
            }
        };
    }

    @Override
    protected RecyclerView.Adapter createAdapter() {
        // The three colors are resolved once here and captured by convert, rather than looked up
        // for each bound row.
        int blackColor = getResources().getColor(R.color.black);
        int primaryColor = getResources().getColor(R.color.colorPrimary);
        int redColor = getResources().getColor(R.color.text_color_red);

        return new com.zhy.adapter.recyclerview.CommonAdapter<ProductWasteEntity>(this, R.layout.item_truck_loading_info, dataList) {
            @Override
            protected void convert(com.zhy.adapter.recyclerview.base.ViewHolder holder, ProductWasteEntity productWasteEntity, int i) {
                holder.setText(R.id.tv_date, String.format("日期 %s", productWasteEntity.getCreateTime()));
                holder.setText(R.id.tv_operation, String.format("操作人:%s", productWasteEntity.getLinkman()));
                holder.setText(R.id.tv_transfer_id, String.format("危废编号:%s", productWasteEntity.getId()));
                SpanUtils.setTextWithColoredSuffix(holder.getView(R.id.tv_type),
                        "医废类型：" + productWasteEntity.getHazardousWasteName(),
                        blackColor);
                SpanUtils.setTextWithColoredSuffix(holder.getView(R.id.tv_type_value),
                        "医废类别：" + productWasteEntity.getHazardousWasteInfo().getHazardousWasteCategoryId(),
                        primaryColor);
                SpanUtils.setTextWithColoredSuffix(holder.getView(R.id.tv_waste_code),
                        "医废代码：" + productWasteEntity.getHazardousWasteInfo().getHazardousWasteCodeId(),
                        primaryColor);
                SpanUtils.setTextWithColoredSuffix(holder.getView(R.id.tv_waste_weight),
                        "医废重量：" + productWasteEntity.getWeight() +"KG",
                        redColor);
            }
        };
    }

    @Override
    protected FrameLayout getContentContainer() {
        // Returns the fl_list_container frame to the base list class as its content container.
        return (FrameLayout) findViewById(R.id.fl_list_container);
    }


}
