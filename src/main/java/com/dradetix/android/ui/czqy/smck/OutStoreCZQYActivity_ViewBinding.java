/*
 * Binds an OutStoreCZQYActivity to its layout. Five views are assigned to the activity's fields,
 * and six views get debounced listeners that all call the activity's onClick, matching the ids in
 * its @OnClick annotation. Each clickable view is also kept here so unbind can remove its
 * listener. unbind nulls the fields and throws IllegalStateException if run a second time.
 */
package com.dradetix.android.ui.czqy.smck;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dradetix.android.R;

public class OutStoreCZQYActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; unbind uses null as the already-cleared marker.
   */
  private OutStoreCZQYActivity target;

  private View llQueryView;
  private View shadowView;
  private View startDateView;
  private View endDateView;
  private View resetView;
  private View confirmView;

  @UiThread
  public OutStoreCZQYActivity_ViewBinding(OutStoreCZQYActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is missing from source, and the description string names
    // the field and method in that message.
    view = Utils.findRequiredView(source, R.id.ll_query, "field 'mLlQuery' and method 'onClick'");
    target.mLlQuery = Utils.castView(view, R.id.ll_query, "field 'mLlQuery'", LinearLayout.class);
    llQueryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.v_shadow, "field 'mVShadow' and method 'onClick'");
    target.mVShadow = view;
    shadowView = view;
    // Every listener is debounced, so a burst of taps on one view or across views yields a single
    // onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The dispose number input gets no listener and is only read by loadData, so no view reference
    // is stored for unbind.
    target.mEtDisposeNo = Utils.findRequiredViewAsType(source, R.id.et_dispose_no, "field 'mEtDisposeNo'", EditText.class);
    // The two date views are both fields and click targets: onClick opens the date picker on them
    // and loadData reads their text.
    view = Utils.findRequiredView(source, R.id.tv_query_start_date, "field 'mTvQueryStartDate' and method 'onClick'");
    target.mTvQueryStartDate = Utils.castView(view, R.id.tv_query_start_date, "field 'mTvQueryStartDate'", TextView.class);
    startDateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_query_end_date, "field 'mTvQueryEndDate' and method 'onClick'");
    target.mTvQueryEndDate = Utils.castView(view, R.id.tv_query_end_date, "field 'mTvQueryEndDate'", TextView.class);
    endDateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_reset_query, "method 'onClick'");
    resetView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_confirm, "method 'onClick'");
    confirmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    OutStoreCZQYActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the rest makes any later unbind throw instead of reaching views that
    // are already nulled.
    this.target = null;

    target.mLlQuery = null;
    target.mVShadow = null;
    target.mEtDisposeNo = null;
    target.mTvQueryStartDate = null;
    target.mTvQueryEndDate = null;

    // The listeners capture target, so removing them from all six views stops the layout from
    // keeping the activity reachable.
    llQueryView.setOnClickListener(null);
    llQueryView = null;
    shadowView.setOnClickListener(null);
    shadowView = null;
    startDateView.setOnClickListener(null);
    startDateView = null;
    endDateView.setOnClickListener(null);
    endDateView = null;
    resetView.setOnClickListener(null);
    resetView = null;
    confirmView.setOnClickListener(null);
    confirmView = null;
  }
}
