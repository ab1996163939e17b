/*
 * Connects ReplyDescActivity's annotated view fields and its click handler to views found in a
 * source view. The constructor looks up each view by id, failing with the quoted field or method
 * name if the view is missing or of the wrong type. It installs debouncing click listeners on five
 * views that all forward to onViewClicked. It keeps those five views so that unbind can detach
 * their listeners, then clears every bound field; unbind may run only once.
 */
package com.dradetix.android.ui.ysqy.reply;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dradetix.android.R;

public class ReplyDescActivity_ViewBinding implements Unbinder {
    /**
     * Becomes null in unbind, which is how a second unbind is detected.
     */
    private ReplyDescActivity target;

    /**
     * Kept only so that unbind can remove their click listeners.
     */
    private android.view.View viewSelCar;
    private android.view.View viewSelDriver;
    private android.view.View viewSelEscort;
    private android.view.View viewAgree;
    private android.view.View viewRefuse;

    @UiThread
    public ReplyDescActivity_ViewBinding(final ReplyDescActivity target, View source) {
        this.target = target;

        View view;
        target.tvUnionId = Utils.findRequiredViewAsType(source, R.id.tv_union_id, "field 'tvUnionId'", TextView.class);
        target.tvStatus = Utils.findRequiredViewAsType(source, R.id.tv_status, "field 'tvStatus'", TextView.class);
        target.tvApplyCompany = Utils.findRequiredViewAsType(source, R.id.tv_apply_company, "field 'tvApplyCompany'", TextView.class);
        target.tvReceiveCompany = Utils.findRequiredViewAsType(source, R.id.tv_receive_company, "field 'tvReceiveCompany'", TextView.class);
        target.tvWeight = Utils.findRequiredViewAsType(source, R.id.tv_weight, "field 'tvWeight'", TextView.class);
        target.tvObjective = Utils.findRequiredViewAsType(source, R.id.tv_objective, "field 'tvObjective'", TextView.class);
        target.tvApplyTime = Utils.findRequiredViewAsType(source, R.id.tv_apply_time, "field 'tvApplyTime'", TextView.class);
        target.tvCarNo = Utils.findRequiredViewAsType(source, R.id.tv_car_no, "field 'tvCarNo'", TextView.class);
        target.tvDriver = Utils.findRequiredViewAsType(source, R.id.tv_driver, "field 'tvDriver'", TextView.class);
        target.tvEscort = Utils.findRequiredViewAsType(source, R.id.tv_escort, "field 'tvEscort'", TextView.class);
        target.etReasons = Utils.findRequiredViewAsType(source, R.id.et_reasons, "field 'etReasons'", EditText.class);
        view = Utils.findRequiredView(source, R.id.ll_sel_car, "method 'onViewClicked'");
        viewSelCar = view;
        // The debouncing listener ignores a rapid repeat click, so a quick double tap does not run
        // the handler twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_sel_driver, "method 'onViewClicked'");
        viewSelDriver = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_sel_escort, "method 'onViewClicked'");
        viewSelEscort = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // Agree and refuse share the same handler; onViewClicked tells them apart by the view id.
        view = Utils.findRequiredView(source, R.id.tv_agree, "method 'onViewClicked'");
        viewAgree = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_refuse, "method 'onViewClicked'");
        viewRefuse = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    /**
     * Clearing target first makes any repeat call throw IllegalStateException; nulling the fields
     * then drops this object's hold on the activity's views.
     */
    @Override
    @CallSuper
    public void unbind() {
        ReplyDescActivity target = this.target;
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvUnionId = null;
        target.tvStatus = null;
        target.tvApplyCompany = null;
        target.tvReceiveCompany = null;
        target.tvWeight = null;
        target.tvObjective = null;
        target.tvApplyTime = null;
        target.tvCarNo = null;
        target.tvDriver = null;
        target.tvEscort = null;
        target.etReasons = null;

        // Each listener captures target, so removing them breaks the path from these views back to
        // the activity.
        viewSelCar.setOnClickListener(null);
        this.viewSelCar = null;
        viewSelDriver.setOnClickListener(null);
        this.viewSelDriver = null;
        viewSelEscort.setOnClickListener(null);
        this.viewSelEscort = null;
        viewAgree.setOnClickListener(null);
        this.viewAgree = null;
        viewRefuse.setOnClickListener(null);
        this.viewRefuse = null;
    }
}
