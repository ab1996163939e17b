/*
 * Wires HandleSelfActivity's layout to its fields and click handler. The constructor finds each
 * required view in source and assigns it to the target's field. For every clickable view it keeps
 * a private reference and installs a DebouncingOnClickListener that forwards to onViewClicked.
 * unbind nulls the target's fields, removes each listener and drops the saved views. A second
 * unbind throws, because target is already null.
 */
package com.dradetix.android.ui.cfqy.handle;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dradetix.android.R;

public class HandleSelfActivity_ViewBinding implements Unbinder {

    /**
     * Becomes null on unbind, and the guard in unbind relies on that.
     */
    private HandleSelfActivity target;

    private View shadowView;

    private View wfClazzView;

    private View wfCodeView;

    private View okQueryView;

    private View queryStartDateView;

    private View queryEndDateView;

    private View resetQueryView;

    private View addView;

    @UiThread
    public HandleSelfActivity_ViewBinding(HandleSelfActivity target, View source) {
        // findRequiredView and findRequiredViewAsType look up each id in source. The castView
        // calls name the field in their message and check the type.
        this.target = target;

        View view;
        target.mTvInfo = Utils.findRequiredViewAsType(source, R.id.tv_info, "field 'mTvInfo'", TextView.class);
        target.mLlQuery = Utils.findRequiredViewAsType(source, R.id.ll_query, "field 'mLlQuery'", LinearLayout.class);
        // The shadow needs a click listener so that tapping outside the panel reaches
        // onViewClicked, which hides the panel.
        view = Utils.findRequiredView(source, R.id.v_shadow, "field 'mVShadow' and method 'onViewClicked'");
        target.mVShadow = view;
        shadowView = view;
        // All eight listeners route to the same onViewClicked, which dispatches on the view id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_wf_clazz, "field 'tvWfClazz' and method 'onViewClicked'");
        target.tvWfClazz = Utils.castView(view, R.id.tv_wf_clazz, "field 'tvWfClazz'", TextView.class);
        wfClazzView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_wf_code, "field 'tvWfCode' and method 'onViewClicked'");
        target.tvWfCode = Utils.castView(view, R.id.tv_wf_code, "field 'tvWfCode'", TextView.class);
        wfCodeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_ok_query, "field 'tvOkQuery' and method 'onViewClicked'");
        target.tvOkQuery = Utils.castView(view, R.id.tv_ok_query, "field 'tvOkQuery'", TextView.class);
        okQueryView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_query_start_date, "field 'tvQueryStartDate' and method 'onViewClicked'");
        target.tvQueryStartDate = Utils.castView(view, R.id.tv_query_start_date, "field 'tvQueryStartDate'", TextView.class);
        queryStartDateView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_query_end_date, "field 'tvQueryEndDate' and method 'onViewClicked'");
        target.tvQueryEndDate = Utils.castView(view, R.id.tv_query_end_date, "field 'tvQueryEndDate'", TextView.class);
        queryEndDateView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // Reset and add have no field in the activity and are kept here only so unbind can remove
        // their listeners.
        view = Utils.findRequiredView(source, R.id.tv_reset_query, "method 'onViewClicked'");
        resetQueryView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_add, "method 'onViewClicked'");
        addView = view;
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
        HandleSelfActivity target = this.target;
        // Guards against unbinding twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // target is cleared before any field is touched, so a repeated call fails at the guard
        // instead of partway through.
        this.target = null;

        target.mTvInfo = null;
        target.mLlQuery = null;
        target.mVShadow = null;
        target.tvWfClazz = null;
        target.tvWfCode = null;
        target.tvOkQuery = null;
        target.tvQueryStartDate = null;
        target.tvQueryEndDate = null;

        // Listeners are removed only from the eight saved clickable views, since tv_info and
        // ll_query never had one.
        shadowView.setOnClickListener(null);
        shadowView = null;
        wfClazzView.setOnClickListener(null);
        wfClazzView = null;
        wfCodeView.setOnClickListener(null);
        wfCodeView = null;
        okQueryView.setOnClickListener(null);
        okQueryView = null;
        queryStartDateView.setOnClickListener(null);
        queryStartDateView = null;
        queryEndDateView.setOnClickListener(null);
        queryEndDateView = null;
        resetQueryView.setOnClickListener(null);
        resetQueryView = null;
        addView.setOnClickListener(null);
        addView = null;
    }
}
