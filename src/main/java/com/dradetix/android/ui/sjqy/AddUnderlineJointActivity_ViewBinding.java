/*
 * Connects AddUnderlineJointActivity's fields to the views of its layout and sends clicks from
 * eight views to its onViewClicked. The constructor looks up every required view by id and assigns
 * it to the activity; the eight clickable views also get a debouncing listener. unbind reverses
 * this, clearing the activity's fields and detaching every listener. It may be called only once
 * after construction, because a second call finds the target already null and throws.
 */
package com.dradetix.android.ui.sjqy;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dradetix.android.R;

public class AddUnderlineJointActivity_ViewBinding implements Unbinder {
    /**
     * Held so unbind can reach the activity's fields; set to null by unbind so a second unbind
     * fails.
     */
    private AddUnderlineJointActivity target;

    /**
     * Each clickable view is kept here only so unbind can remove its listener; the two company
     * rows have no activity field, so these references are the only way to reach them.
     */
    private View viewFlAdd;
    private View viewLlCar;
    private View viewLlDriver;
    private View viewLlSuperDriver;
    private View viewLlWaste;
    private View viewLlCompanyProduce;
    private View viewLlCompanyTransport;
    private View viewTvSave;

    @UiThread
    public AddUnderlineJointActivity_ViewBinding(AddUnderlineJointActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType fails with the quoted description in the message if the id is
        // missing or the view is of the wrong type.
        target.mRv = Utils.findRequiredViewAsType(source, R.id.rv, "field 'mRv'", RecyclerView.class);
        View view;
        // The view is looked up once and reused both for the field and for the listener, so the
        // field and the stored reference are the same object.
        view = Utils.findRequiredView(source, R.id.fl_add, "field 'mFlAdd' and method 'onViewClicked'");
        target.mFlAdd = Utils.castView(view, R.id.fl_add, "field 'mFlAdd'", FrameLayout.class);
        viewFlAdd = view;
        // The debouncing listener drops rapid repeat clicks and forwards the remaining ones with
        // the clicked view, whose id onViewClicked switches on.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.mTvSum = Utils.findRequiredViewAsType(source, R.id.tv_sum, "field 'mTvSum'", TextView.class);
        target.mTvCompanyNameProduce = Utils.findRequiredViewAsType(source, R.id.tv_company_name_produce, "field 'mTvCompanyNameProduce'", TextView.class);
        target.mTvWasteName = Utils.findRequiredViewAsType(source, R.id.tv_waste_name, "field 'mTvWasteName'", TextView.class);
        view = Utils.findRequiredView(source, R.id.ll_waste, "field 'mLlWaste' and method 'onViewClicked'");
        target.mLlWaste = Utils.castView(view, R.id.ll_waste, "field 'mLlWaste'", LinearLayout.class);
        viewLlWaste = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.mEtUserNameProduce = Utils.findRequiredViewAsType(source, R.id.et_user_name_produce, "field 'mEtUserNameProduce'", EditText.class);
        target.mEtPhoneProduce = Utils.findRequiredViewAsType(source, R.id.et_phone_produce, "field 'mEtPhoneProduce'", EditText.class);
        target.mTvCompanyNameTransport = Utils.findRequiredViewAsType(source, R.id.tv_company_name_transport, "field 'mTvCompanyNameTransport'", TextView.class);
        target.mTvCarNum = Utils.findRequiredViewAsType(source, R.id.tv_car_num, "field 'mTvCarNum'", TextView.class);
        view = Utils.findRequiredView(source, R.id.ll_car, "field 'mLlCar' and method 'onViewClicked'");
        target.mLlCar = Utils.castView(view, R.id.ll_car, "field 'mLlCar'", LinearLayout.class);
        viewLlCar = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.mTvDriver = Utils.findRequiredViewAsType(source, R.id.tv_driver, "field 'mTvDriver'", TextView.class);
        view = Utils.findRequiredView(source, R.id.ll_driver, "field 'mLlDriver' and method 'onViewClicked'");
        target.mLlDriver = Utils.castView(view, R.id.ll_driver, "field 'mLlDriver'", LinearLayout.class);
        viewLlDriver = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.mTvSuperDriver = Utils.findRequiredViewAsType(source, R.id.tv_super_driver, "field 'mTvSuperDriver'", TextView.class);
        view = Utils.findRequiredView(source, R.id.ll_super_driver, "field 'mLlSuperDriver' and method 'onViewClicked'");
        target.mLlSuperDriver = Utils.castView(view, R.id.ll_super_driver, "field 'mLlSuperDriver'", LinearLayout.class);
        viewLlSuperDriver = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.mEtTransferTicket = Utils.findRequiredViewAsType(source, R.id.et_transfer_ticket, "field 'mEtTransferTicket'", EditText.class);
        target.mEtUserNameHandle = Utils.findRequiredViewAsType(source, R.id.et_user_name_handle, "field 'mEtUserNameHandle'", EditText.class);
        target.mEtPhoneHandle = Utils.findRequiredViewAsType(source, R.id.et_phone_handle, "field 'mEtPhoneHandle'", EditText.class);
        view = Utils.findRequiredView(source, R.id.tv_save, "field 'mTvSave' and method 'onViewClicked'");
        target.mTvSave = Utils.castView(view, R.id.tv_save, "field 'mTvSave'", TextView.class);
        viewTvSave = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // The produce company row is bound only for its click; the activity has no field for it,
        // so its description names the method alone.
        view = Utils.findRequiredView(source, R.id.ll_company_produce, "method 'onViewClicked'");
        viewLlCompanyProduce = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // Same as the produce company row: click only, no field in the activity.
        view = Utils.findRequiredView(source, R.id.ll_company_transport, "method 'onViewClicked'");
        viewLlCompanyTransport = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // The target is copied to a local and the field is cleared before any work, so a repeated
        // call reaches the check and throws instead of clearing twice.
        AddUnderlineJointActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Every field assigned in the constructor is nulled so the activity no longer refers to
        // the views after unbinding.
        target.mRv = null;
        target.mFlAdd = null;
        target.mTvSum = null;
        target.mTvCompanyNameProduce = null;
        target.mTvWasteName = null;
        target.mLlWaste = null;
        target.mEtUserNameProduce = null;
        target.mEtPhoneProduce = null;
        target.mTvCompanyNameTransport = null;
        target.mTvCarNum = null;
        target.mLlCar = null;
        target.mTvDriver = null;
        target.mLlDriver = null;
        target.mTvSuperDriver = null;
        target.mLlSuperDriver = null;
        target.mEtTransferTicket = null;
        target.mEtUserNameHandle = null;
        target.mEtPhoneHandle = null;
        target.mTvSave = null;

        // Each listener is removed before its reference is dropped, so the views stop calling
        // onViewClicked on the activity.
        viewFlAdd.setOnClickListener(null);
        viewFlAdd = null;
        viewLlWaste.setOnClickListener(null);
        viewLlWaste = null;
        viewLlCar.setOnClickListener(null);
        viewLlCar = null;
        viewLlDriver.setOnClickListener(null);
        viewLlDriver = null;
        viewLlSuperDriver.setOnClickListener(null);
        viewLlSuperDriver = null;
        viewTvSave.setOnClickListener(null);
        viewTvSave = null;
        viewLlCompanyProduce.setOnClickListener(null);
        viewLlCompanyProduce = null;
        viewLlCompanyTransport.setOnClickListener(null);
        viewLlCompanyTransport = null;
    }
}
