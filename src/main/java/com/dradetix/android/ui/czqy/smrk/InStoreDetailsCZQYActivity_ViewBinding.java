/*
 * Connects the activity's views and click handling. The constructor looks up each required view by
 * id, assigns it to the activity's fields, and attaches a debouncing listener that forwards clicks
 * to onClick. unbind reverses this: it nulls the fields and detaches the listeners. It can run
 * only once.
 */
package com.dradetix.android.ui.czqy.smrk;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dradetix.android.R;

public class InStoreDetailsCZQYActivity_ViewBinding implements Unbinder {
    private InStoreDetailsCZQYActivity target;

    /**
     * The three clickable views are kept here so that unbind can detach their listeners after the
     * activity's fields have been cleared.
     */
    private View selectStorageView;
    private View selectRegionView;
    private View confirmView;

    @UiThread
    public InStoreDetailsCZQYActivity_ViewBinding(InStoreDetailsCZQYActivity target, View source) {
        this.target = target;
        target.mTvLastNum = Utils.findRequiredViewAsType(source, R.id.tv_last_num, "field 'mTvLastNum'", TextView.class);
        target.mTvScanNum = Utils.findRequiredViewAsType(source, R.id.tv_scan_num, "field 'mTvScanNum'", TextView.class);
        target.mtvTransferId = Utils.findRequiredViewAsType(source, R.id.tv_transfer_id, "field 'mtvTransferId'", TextView.class);
        View view;
        // Storage and region serve both as a field and as a click source. Each is found once and
        // then cast, so one lookup feeds both the field and the listener.
        view = Utils.findRequiredView(source, R.id.tv_select_storage, "field 'mTvSelectStorage' and method 'onClick'");
        target.mTvSelectStorage = Utils.castView(view, R.id.tv_select_storage, "field 'mTvSelectStorage'", TextView.class);
        selectStorageView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_select_region, "field 'mTvSelectRegion' and method 'onClick'");
        target.mTvSelectRegion = Utils.castView(view, R.id.tv_select_region, "field 'mTvSelectRegion'", TextView.class);
        selectRegionView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        target.llBottomLayout = Utils.findRequiredViewAsType(source, R.id.ll_bottom_layout, "field 'llBottomLayout'", LinearLayout.class);
        // Confirm is bound only to the handler; no field on the activity holds it.
        view = Utils.findRequiredView(source, R.id.tv_confirm, "method 'onClick'");
        confirmView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        InStoreDetailsCZQYActivity target = this.target;
        // A second call finds target already null and throws, so bindings can be released only
        // once.
        if(target == null)
            throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.mTvLastNum = null;
        target.mTvScanNum = null;
        target.mtvTransferId = null;
        target.mTvSelectStorage = null;
        target.mTvSelectRegion = null;
        target.llBottomLayout = null;

        // Listeners are detached through the views kept on this object, because the activity's own
        // fields were nulled above.
        this.selectStorageView.setOnClickListener(null);
        this.selectStorageView = null;
        this.selectRegionView.setOnClickListener(null);
        this.selectRegionView = null;
        this.confirmView.setOnClickListener(null);
        this.confirmView = null;
    }
}
