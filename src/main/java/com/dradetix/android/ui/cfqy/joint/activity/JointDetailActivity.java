/*
 * Shows one transfer ticket: a header built from the TransferTicketDetails passed in the intent,
 * followed by a list of waste entries fetched from TransferModel. start puts the ticket under the
 * "data" extra, and every header and load step reads it back through getTicketDetails. initView
 * picks a header layout by AppConstants.version, adds it to the adapter and fills in its lines.
 * loadData then hands the fetched list to the list base and writes the entry count into the
 * header. The item decoration leaves position 0, the header, without spacing.
 */
package com.dradetix.android.ui.cfqy.joint.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dradetix.android.R;
import com.dradetix.android.api.InstanceCache;
import com.dradetix.android.api.TransferModel;
import com.dradetix.android.app.AppConstants;
import com.dradetix.android.app.ResponseObserver;
import com.dradetix.android.app.util.SpanUtils;
import com.dradetix.android.entity.ProductWasteEntity;
import com.dradetix.android.entity.TransferTicketApplyDetails;
import com.dradetix.android.entity.TransferTicketDetails;
import com.dradetix.android.entity.response.BaseResponse;
import com.dradetix.android.entity.type.CompanyType;
import com.dradetix.android.ui.widget.dialog.ImageDialog;
import com.dradetix.baseproject.base.BaseListActivity;
import com.dradetix.baseproject.util.ToastUtils;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.Locale;

public class JointDetailActivity extends BaseListActivity<ProductWasteEntity> {

    /**
     * Header views assigned in initView. tvSum is also written by loadData's success callback, so
     * it must already be assigned by then.
     */
    TextView tvNum;
    TextView tvTransportCompany;
    TextView tvDriver;
    TextView tvProtocol;
    TextView tvCarNum;
    TextView tvCarModel;
    TextView tvReceiveCompany;
    TextView tvReceiver;
    TextView tvPhone;
    TextView tvSum;
    /**
     * Created on the first tap that has a file path and reused for later taps.
     */
    private ImageDialog imageDialog;

    /**
     * Passes the ticket as a Serializable under "data". getTicketDetails casts it back, so a
     * different key or type breaks every method here that reads it.
     */
    public static void start(Activity activity, TransferTicketDetails transferTicketDetails){
        Intent intent = new Intent(activity,JointDetailActivity.class);
        intent.putExtra("data",transferTicketDetails);
        activity.startActivity(intent);
    }

    // Shows the uploaded paper ticket image, if any
    private void showPaperTicket(View v) {
        // An empty or null filePath means no paper ticket was uploaded: a toast says so and no
        // dialog is built.
        if(TextUtils.isEmpty(getTicketDetails().filePath)){
            ToastUtils.showToast("未上传纸质联单！");
            return;
        }
        if(imageDialog==null){
            // The stored file path is appended to a fixed base address to form the image URL.
            imageDialog = new ImageDialog(this,"http://api.example:8080"+getTicketDetails().filePath,true);
        }
        imageDialog.show();
    }

    private TransferTicketDetails getTicketDetails(){
        // Reads the extra on every call instead of keeping it in a field; the header setup calls
        // this many times.
        return (TransferTicketDetails)getIntent().getSerializableExtra("data");
    }

    @Override
    public void loadData(final boolean isRefresh) {
        // Fetches the apply details by the ticket's id. isRefresh is forwarded unchanged to
        // onLoadSuccess or onLoadError.
        InstanceCache.getInstance(TransferModel.class)
                .getTransferApplyDetails(getTicketDetails().getId())
                .subscribe(new ResponseObserver<BaseResponse<TransferTicketApplyDetails>>(this) {
                    @Override
                    protected void onSuccess(BaseResponse<TransferTicketApplyDetails> response) {
                        // A null data payload reaches onLoadSuccess as a null list, and the header
                        // count is then left as it was.
                        onLoadSuccess((response.getData()==null)?null:response.getData().getHwGenerateList(),isRefresh );
                        if(response.getData()!=null){
                            int num = (response.getData().getHwGenerateList()==null)?0:response.getData().getHwGenerateList().size();
                            SpannableString spannableString = new SpannableString("共计"+num+"条");
                            // The prefix has two characters and the suffix one, so coloring from
                            // index 2 to length minus 1 tints exactly the number. For example, 3
                            // entries give a 4-character string with index 2 colored, and 12
                            // entries give 5 characters with indices 2 to 3 colored.
                            tvSum.setText(SpanUtils.setForegroundColor(spannableString, 2, spannableString.length()-1,getResources().getColor(R.color.colorPrimary)));
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The observer's own error handling runs first, then the list is told of
                        // the failure with the same isRefresh.
                        super.onError(e);
                        onLoadError(e,isRefresh);
                    }
                });
    }

    @Override
    protected void initView() {
        super.initView();

        // CFQY uses its own header layout and every other version gets the other one. Only
        // tv_paper is null-checked below, so the layouts may differ on that view alone.
        int layoutId =  (AppConstants.version ==CompanyType.CFQY)?R.layout.view_joint_detail_header:R.layout.view_czqy_joint_detail_header;
        View headerView = LayoutInflater.from(this)
                .inflate(layoutId, null);
        // Inflating with a null parent drops the root's layout params, so full width and wrapped
        // height are set here.
        headerView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        // adapter is used here, so it must already be created by the time initView reaches this
        // line.
        adapter.addHeaderView(headerView);
        tvNum = headerView.findViewById(R.id.tv_num);
        tvTransportCompany = headerView.findViewById(R.id.tv_transport_company);
        tvDriver = headerView.findViewById(R.id.tv_driver);
        tvProtocol = headerView.findViewById(R.id.tv_protocol);
        tvCarNum = headerView.findViewById(R.id.tv_car_num);
        tvCarModel = headerView.findViewById(R.id.tv_car_model);
        tvReceiveCompany = headerView.findViewById(R.id.tv_receive_company);
        tvReceiver = headerView.findViewById(R.id.tv_receiver);
        tvPhone = headerView.findViewById(R.id.tv_phone);
        tvSum = headerView.findViewById(R.id.tv_sum) ;

        int colorRed = getResources().getColor(R.color.text_color_red);
        int colorGreen =getResources().getColor(R.color.colorPrimary);
        int colorBlack = getResources().getColor(R.color.text_color_black);

        SpanUtils.setTextWithColoredSuffix(tvTransportCompany,"运输单位："+ getTicketDetails().getTransportCompanyName(),colorBlack);
        SpanUtils.setTextWithColoredSuffix(tvDriver,"驾驶员："+ getTicketDetails().transportCompanyDriver,colorBlack);
        SpanUtils.setTextWithColoredSuffix(tvProtocol,"押运员："+ getTicketDetails().transportCompanySupercargo,colorBlack);
        SpanUtils.setTextWithColoredSuffix(tvCarNum,"车牌："+ getTicketDetails().transportCompanyCarNumber,colorBlack);
        SpanUtils.setTextWithColoredSuffix(tvCarModel,"车型："+ getTicketDetails().transportCompanyCarType,colorBlack);


        // CFQY shows the receiving company's phone; every other version shows the applying
        // company's.
        String phone = (AppConstants.version == CompanyType.CFQY)? getTicketDetails().receiveCompanyPhone: getTicketDetails().applyCompanyPhone;

        SpanUtils.setTextWithColoredSuffix(tvPhone,"联系电话："+phone,colorBlack);

        String num = String.format(Locale.getDefault(), "联单编号：%s（%s）", getTicketDetails().getTransferTicketId(), getTicketDetails().getStatusValue());
        SpannableString spannableString = new SpannableString(num);


        // Colors from the full-width opening bracket to the end, which tints the status together
        // with its brackets. For example, with id "A1" the five-character label ends at index 4,
        // the id fills indices 5 to 6, and red starts at index 7.
        tvNum.setText(SpanUtils.setForegroundColor(spannableString,num.indexOf("（"), spannableString.length(),colorRed));
        String receiveName = "";
        String receiverName = "";
        // CZQY and SJQY show the producing side and CFQY the receiving side. Any other version
        // leaves both lines as empty strings.
        if (AppConstants.version ==CompanyType.CZQY||AppConstants.version ==CompanyType.SJQY) {
            receiveName = "产生单位：" + getTicketDetails().getApplyCompanyName();
            receiverName = "发运人：" +  getTicketDetails().applyCompanyInitiator;
        } else if(AppConstants.version ==CompanyType.CFQY){
            receiveName = "接受单位：" + getTicketDetails().getReceiveCompanyName();
            receiverName = "接收人：" + getTicketDetails().receiveCompanyPerson;
        }
        SpanUtils.setTextWithColoredSuffix(tvReceiveCompany, receiveName, colorBlack);
        SpanUtils.setTextWithColoredSuffix(tvReceiver, receiverName, colorBlack);

        View view = headerView.findViewById(R.id.tv_paper);
        // The null check allows a header layout without tv_paper; then no paper-ticket listener is
        // set.
        if(view !=null){
            view.setOnClickListener((v)->showPaperTicket(v));
        }
    }

    @Override
    public String getTitleText() {
        return "联单详情";
    }

    @Override
    public boolean isPaginateEnabled() {
        // loadData requests the whole list at once and takes no page argument, so paging is off.
        return false;
    }

    @Override
    protected RecyclerView.ItemDecoration createItemDecoration() {
        // Converted from dp once here rather than in getItemOffsets, which runs for every item
        // layout.
        final int verticalSpace = ToastUtils.dp2px(this, 6);
        final int horizontalSpace = ToastUtils.dp2px(this, 12);
        return new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // The header at position 0 gets no spacing
                if(parent.getChildLayoutPosition(view)!=0){
                    // List items get 12dp at each side and 6dp below, with no top offset, so the
                    // gap between items comes only from the bottom offset.
                    outRect.left = horizontalSpace;
                    outRect.right = horizontalSpace;
                    outRect.bottom = verticalSpace;
                }
            }
        };
    }

    @Override
    protected RecyclerView.Adapter createAdapter() {
        final int colorBlack = getResources().getColor(R.color.black);
        final int colorGreen = getResources().getColor(R.color.colorPrimary);
        final int colorRed = getResources().getColor(R.color.text_color_red);
        return new CommonAdapter<ProductWasteEntity>(this,R.layout.item_joint_detial,dataList) {
            @Override
            protected void convert(ViewHolder holder, ProductWasteEntity item, int position) {
                SpanUtils.setTextWithColoredSuffix(holder.getView(R.id.tv_num),"危废编号："+item.getId(),colorBlack);
                SpanUtils.setTextWithColoredSuffix(holder.getView(R.id.tv_name),"危废名称："+item.getHazardousWasteName(),colorBlack);
                // Category, code, form and feature are written only when waste info is present.
                if(item.getHazardousWasteInfo()!=null){
                    SpanUtils.setTextWithColoredSuffix(holder.getView(R.id.tv_type),"危废类别："+item.getHazardousWasteInfo().getHazardousWasteCategoryId(),colorGreen);
                    SpanUtils.setTextWithColoredSuffix(holder.getView(R.id.tv_code),"危废代码："+item.getHazardousWasteInfo().getHazardousWasteCodeId(),colorGreen);
                    // The bare labels are set first, so if reading the form or the first feature
                    // throws (for example, a null form or an empty feature list), the row still
                    // shows the labels. A feature failure after a successful form read leaves the
                    // form value in place.
                    holder.setText(R.id.tv_form,"危废形态：");
                    holder.setText(R.id.tv_special,"特性：");
                    try{
                        holder.setText(R.id.tv_form,"危废形态："+item.getHazardousWasteInfo().form.getValue());
                        holder.setText(R.id.tv_special,"特性："+item.getHazardousWasteInfo().hazardousWasteFeatures.get(0).getValue());
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
                SpanUtils.setTextWithColoredSuffix(holder.getView(R.id.tv_weight),"危废重量："+item.getWeight()+"KG",colorRed);
                holder.setText(R.id.tv_pkg,"包装方式："+item.packingType.getValue());
                // A missing createCompany shows a fixed placeholder instead of a name.
                holder.setText(R.id.tv_apply_company,"产生单位："+((item.createCompany==null)?"未知":item.createCompany.name));
                holder.setText(R.id.tv_create_user,"入库人员："+item.getLinkman());
                holder.setText(R.id.tv_time,item.getCreateTime());

            }
        };
    }
}
