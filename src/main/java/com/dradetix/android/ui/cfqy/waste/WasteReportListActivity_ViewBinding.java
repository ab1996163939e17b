/*
 * Binds the waste report list activity's layout to its fields and click handling. The constructor
 * looks up each required view inside source and stores five of them on the activity. It also sends
 * clicks from eight views to the activity's single onClick(View), which tells them apart by the
 * clicked view. The clickable views are also kept in this object, so unbind() can later detach
 * their listeners and drop the references in both directions. unbind() works once only; a second
 * call throws IllegalStateException.
 */
package com.dradetix.android.ui.cfqy.waste;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dradetix.android.R;

public class WasteReportListActivity_ViewBinding implements Unbinder {
    /**
     * Activity being bound. unbind() sets it to null, which is also how a repeated unbind is
     * detected.
     */
    private WasteReportListActivity target;

    /**
     * Clickable views are held here only so unbind() can remove their listeners. The last four
     * have no matching activity field.
     */
    private View llQueryView;
    private View vShadowView;
    private View tvNameView;
    private View tvDateView;
    private View tvResetQueryView;
    private View tvQueryView;
    private View llUploadView;
    private View llScanView;

    /**
     * Each lookup fails with an exception carrying the quoted description when the id is absent
     * from source or the view has the wrong type, so the layout must contain all of these ids.
     * Every listener forwards the clicked view to target.onClick. DebouncingOnClickListener drops
     * repeated clicks that arrive in quick succession.
     */
    @UiThread
    public WasteReportListActivity_ViewBinding(WasteReportListActivity target, View source) {
        this.target = target;

        target.mTvInfo = Utils.findRequiredViewAsType(source, R.id.tv_info, "field 'mTvInfo'", TextView.class);
        View view;
        // One lookup serves both the field and the listener. The description names both, so a
        // missing view reports which binding needed it.
        view = Utils.findRequiredView(source, R.id.ll_query, "field 'mLlQuery' and method 'onClick'");
        target.mLlQuery = Utils.castView(view, R.id.ll_query, "field 'mLlQuery'", LinearLayout.class);
        llQueryView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // mVShadow is stored as a plain View, so no cast step is needed here.
        view = Utils.findRequiredView(source, R.id.v_shadow, "field 'mVShadow' and method 'onClick'");
        target.mVShadow = view;
        vShadowView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_name, "field 'mTvName' and method 'onClick'");
        target.mTvName = Utils.castView(view, R.id.tv_name, "field 'mTvName'", TextView.class);
        tvNameView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_date, "field 'mTvDate' and method 'onClick'");
        target.mTvDate = Utils.castView(view, R.id.tv_date, "field 'mTvDate'", TextView.class);
        tvDateView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // From here on the views only get a click listener and are not written to any activity
        // field.
        view = Utils.findRequiredView(source, R.id.tv_reset_query, "method 'onClick'");
        tvResetQueryView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_query, "method 'onClick'");
        tvQueryView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_upload, "method 'onClick'");
        llUploadView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_scan, "method 'onClick'");
        llScanView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    /**
     * Clears the activity fields first, then detaches each listener. The listeners capture the
     * activity, so removing them stops the views from keeping it reachable.
     */
    @Override
    @CallSuper
    public void unbind() {
        WasteReportListActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // target is nulled before the rest of the work, so a second call fails the check above.
        this.target = null;

        target.mTvInfo = null;
        target.mLlQuery = null;
        target.mVShadow = null;
        target.mTvName = null;
        target.mTvDate = null;

        llQueryView.setOnClickListener(null);
        llQueryView = null;
        vShadowView.setOnClickListener(null);
        vShadowView = null;
        tvNameView.setOnClickListener(null);
        tvNameView = null;
        tvDateView.setOnClickListener(null);
        tvDateView = null;
        tvResetQueryView.setOnClickListener(null);
        tvResetQueryView = null;
        tvQueryView.setOnClickListener(null);
        tvQueryView = null;
        llUploadView.setOnClickListener(null);
        llUploadView = null;
        llScanView.setOnClickListener(null);
        llScanView = null;
    }
}
