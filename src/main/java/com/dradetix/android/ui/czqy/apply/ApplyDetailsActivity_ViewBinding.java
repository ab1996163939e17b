/*
 * Connects the apply details activity to its layout. The constructor resolves every required view
 * in source and stores each one on a matching activity field. For seven of them it also installs a
 * debounced click listener that forwards the clicked view to the activity's onClick(View). Those
 * seven views are also kept in this object, so unbind() can detach their listeners after clearing
 * the activity's fields. unbind() works once; a second call throws IllegalStateException because
 * target has already been cleared.
 */
package com.dradetix.android.ui.czqy.apply;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dradetix.android.R;

public class ApplyDetailsActivity_ViewBinding implements Unbinder {
    /**
     * Activity receiving the views; null after unbind().
     */
    private ApplyDetailsActivity target;

    /**
     * Clickable views, kept so unbind() can remove the listeners installed in the constructor.
     * Each one is also stored on an activity field.
     */
    private View llTransferCompanyView;
    private View llDisposeWayView;
    private View tvAgreeView;
    private View tvRefuseView;
    private View llSelCarView;
    private View llSelDriverView;
    private View llSelEscortView;

    /**
     * Display and input views use findRequiredViewAsType, which looks up and casts in one step.
     * Views that also take clicks are looked up once with findRequiredView and then cast, so the
     * same View object gets both the field and the listener. A missing id or wrong view type
     * throws at the first failing lookup, and the fields after it stay unset.
     */
    @UiThread
    public ApplyDetailsActivity_ViewBinding(ApplyDetailsActivity target, View source) {
        this.target = target;

        // Each cast here enforces the view class in the layout. A mismatch throws during binding
        // rather than later, when the activity first uses the field.
        target.mTvTransferId = Utils.findRequiredViewAsType(source, R.id.tv_transfer_id, "field 'mTvTransferId'", TextView.class);
        target.mTvStatus = Utils.findRequiredViewAsType(source, R.id.tv_status, "field 'mTvStatus'", TextView.class);
        target.mTvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'mTvName'", TextView.class);
        target.mTvWeight = Utils.findRequiredViewAsType(source, R.id.tv_weight, "field 'mTvWeight'", TextView.class);
        target.mTvType = Utils.findRequiredViewAsType(source, R.id.tv_type, "field 'mTvType'", TextView.class);
        target.mTvCode = Utils.findRequiredViewAsType(source, R.id.tv_code, "field 'mTvCode'", TextView.class);
        target.mTvPurpose = Utils.findRequiredViewAsType(source, R.id.tv_purpose, "field 'mTvPurpose'", TextView.class);
        target.mTvApplyCompany = Utils.findRequiredViewAsType(source, R.id.tv_apply_company, "field 'mTvApplyCompany'", TextView.class);
        target.mTvApplyTime = Utils.findRequiredViewAsType(source, R.id.tv_apply_time, "field 'mTvApplyTime'", TextView.class);
        // Input fields are cast to EditText, so the activity can read and edit user text through
        // them.
        target.mEtReceiver = Utils.findRequiredViewAsType(source, R.id.et_receiver, "field 'mEtReceiver'", EditText.class);
        target.mEtRecieverPhone = Utils.findRequiredViewAsType(source, R.id.et_reciever_phone, "field 'mEtRecieverPhone'", EditText.class);
        target.mIvArrow = Utils.findRequiredViewAsType(source, R.id.iv_arrow, "field 'mIvArrow'", ImageView.class);
        target.mEtRemark = Utils.findRequiredViewAsType(source, R.id.et_remark, "field 'mEtRemark'", EditText.class);
        target.mEtCarNo = Utils.findRequiredViewAsType(source, R.id.et_car_no, "field 'mEtCarNo'", EditText.class);
        target.mEtCarType = Utils.findRequiredViewAsType(source, R.id.et_car_type, "field 'mEtCarType'", EditText.class);
        target.mEtDriver = Utils.findRequiredViewAsType(source, R.id.et_driver, "field 'mEtDriver'", EditText.class);
        target.mEtDriverPhone = Utils.findRequiredViewAsType(source, R.id.et_driver_phone, "field 'mEtDriverPhone'", EditText.class);
        target.mEtSupercargo = Utils.findRequiredViewAsType(source, R.id.et_supercargo, "field 'mEtSupercargo'", EditText.class);
        target.mLlTransferInfo = Utils.findRequiredViewAsType(source, R.id.ll_transfer_info, "field 'mLlTransferInfo'", LinearLayout.class);
        target.mTvTransferCompany = Utils.findRequiredViewAsType(source, R.id.tv_transfer_company, "field 'mTvTransferCompany'", TextView.class);
        target.mTvDispose = Utils.findRequiredViewAsType(source, R.id.tv_dispose, "field 'mTvDispose'", TextView.class);
        View view;
        // The title labels are bound after the transfer info block but before the clickable rows.
        // No listener is attached to them.
        target.tvReceiverTitle = Utils.findRequiredViewAsType(source, R.id.tv_receiver_title, "field 'tvReceiverTitle'", TextView.class);
        target.tvRecieverPhoneTitle = Utils.findRequiredViewAsType(source, R.id.tv_reciever_phone_title, "field 'tvRecieverPhoneTitle'", TextView.class);
        // ll_transfer_company is stored as a plain View with no cast, so any view class with this
        // id satisfies the binding.
        view = Utils.findRequiredView(source, R.id.ll_transfer_company, "field 'll_transfer_company' and method 'onClick'");
        target.ll_transfer_company = view;
        llTransferCompanyView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });

        // The clickable rows from here on are cast to LinearLayout or TextView as their fields
        // require. The listener is set on the same uncast view.
        view = Utils.findRequiredView(source, R.id.ll_dispose_way, "field 'llDisposeWay' and method 'onClick'");
        target.llDisposeWay = Utils.castView(view, R.id.ll_dispose_way, "field 'llDisposeWay'", LinearLayout.class);
        llDisposeWayView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });

        // The radio controls and the row holding them are bound without any listener here.
        // Selection changes are not routed to onClick by this class.
        target.rbYes = Utils.findRequiredViewAsType(source, R.id.rb_yes, "field 'rbYes'", RadioButton.class);
        target.rbNo = Utils.findRequiredViewAsType(source, R.id.rb_no, "field 'rbNo'", RadioButton.class);
        target.rbGroup = Utils.findRequiredViewAsType(source, R.id.rb_group, "field 'rbGroup'", RadioGroup.class);
        target.llIsapply = Utils.findRequiredViewAsType(source, R.id.ll_isapply, "field 'llIsapply'", LinearLayout.class);


        // The agree and refuse buttons share the activity's single onClick, which has to tell them
        // apart by view id.
        view = Utils.findRequiredView(source, R.id.tv_agree, "field 'tvAgree' and method 'onClick'");
        target.tvAgree = Utils.castView(view, R.id.tv_agree, "field 'tvAgree'", TextView.class);
        tvAgreeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_refuse, "field 'tvRefuse' and method 'onClick'");
        target.tvRefuse = Utils.castView(view, R.id.tv_refuse, "field 'tvRefuse'", TextView.class);
        tvRefuseView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });


        target.tvCarNo = Utils.findRequiredViewAsType(source, R.id.tv_car_no, "field 'tvCarNo'", TextView.class);
        // Each selector row (car, driver, escort) is preceded by the text view that shows its
        // current choice. The driver and escort rows also have their own arrow image.
        view = Utils.findRequiredView(source, R.id.ll_sel_car, "field 'llSelCar' and method 'onClick'");
        target.llSelCar = Utils.castView(view, R.id.ll_sel_car, "field 'llSelCar'", LinearLayout.class);
        llSelCarView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });


        target.tvDriver = Utils.findRequiredViewAsType(source, R.id.tv_driver, "field 'tvDriver'", TextView.class);
        target.ivArrow2 = Utils.findRequiredViewAsType(source, R.id.iv_arrow2, "field 'ivArrow2'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.ll_sel_driver, "field 'llSelDriver' and method 'onClick'");
        target.llSelDriver = Utils.castView(view, R.id.ll_sel_driver, "field 'llSelDriver'", LinearLayout.class);
        llSelDriverView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });


        target.tvEscort = Utils.findRequiredViewAsType(source, R.id.tv_escort, "field 'tvEscort'", TextView.class);
        target.ivArrow3 = Utils.findRequiredViewAsType(source, R.id.iv_arrow3, "field 'ivArrow3'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.ll_sel_escort, "field 'llSelEscort' and method 'onClick'");
        target.llSelEscort = Utils.castView(view, R.id.ll_sel_escort, "field 'llSelEscort'", LinearLayout.class);
        llSelEscortView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });


        // The remaining containers and labels need no click handling, so only their fields are
        // set.
        target.llallcar = Utils.findRequiredViewAsType(source, R.id.llallcar, "field 'llallcar'", LinearLayout.class);

        target.llReceiverPerison = Utils.findRequiredViewAsType(source, R.id.ll_receiver_perison, "field 'llReceiverPerison'", LinearLayout.class);
        target.llReceiverPhone = Utils.findRequiredViewAsType(source, R.id.ll_receiver_phone, "field 'llReceiverPhone'", LinearLayout.class);
        target.carType = Utils.findRequiredViewAsType(source, R.id.car_type, "field 'carType'", TextView.class);
        target.llCarType = Utils.findRequiredViewAsType(source, R.id.ll_car_type, "field 'llCarType'", LinearLayout.class);


    }

    /**
     * Clears every activity field set in the constructor, then removes the seven listeners. The
     * listeners capture the activity, so leaving them would keep it reachable from the view tree.
     */
    @Override
    @CallSuper
    public void unbind() {
        ApplyDetailsActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // target is cleared before any other work, so a repeated call fails the null check instead
        // of clearing twice.
        this.target = null;

        target.mTvTransferId = null;
        target.mTvStatus = null;
        target.mTvName = null;
        target.mTvWeight = null;
        target.mTvType = null;
        target.mTvCode = null;
        target.mTvPurpose = null;
        target.mTvApplyCompany = null;
        target.mTvApplyTime = null;
        target.mEtReceiver = null;
        target.mEtRecieverPhone = null;
        target.mIvArrow = null;
        target.mEtRemark = null;
        target.mEtCarNo = null;
        target.mEtCarType = null;
        target.mEtDriver = null;
        target.mEtDriverPhone = null;
        target.mEtSupercargo = null;
        target.mLlTransferInfo = null;
        target.mTvTransferCompany = null;
        target.mTvDispose = null;
        target.tvReceiverTitle = null;
        target.tvRecieverPhoneTitle = null;
        target.ll_transfer_company = null;
        target.llDisposeWay = null;
        target.rbYes = null;
        target.rbNo = null;
        target.rbGroup = null;
        target.llIsapply = null;

        target.tvAgree = null;
        target.tvRefuse = null;
        target.tvCarNo = null;
        target.llSelCar = null;
        target.tvDriver = null;
        target.ivArrow2 = null;
        target.llSelDriver = null;
        target.tvEscort = null;
        target.ivArrow3 = null;
        target.llSelEscort = null;
        target.llallcar = null;
        target.llReceiverPerison = null;
        target.llReceiverPhone = null;
        target.carType = null;
        target.llCarType = null;

        // Each retained view loses its listener before the reference itself is dropped. The
        // reverse order would throw NullPointerException.
        llTransferCompanyView.setOnClickListener(null);
        llTransferCompanyView = null;
        llDisposeWayView.setOnClickListener(null);
        llDisposeWayView = null;
        tvAgreeView.setOnClickListener(null);
        tvAgreeView = null;
        tvRefuseView.setOnClickListener(null);
        tvRefuseView = null;
        llSelCarView.setOnClickListener(null);
        llSelCarView = null;
        llSelDriverView.setOnClickListener(null);
        llSelDriverView = null;
        llSelEscortView.setOnClickListener(null);
        llSelEscortView = null;
    }
}
