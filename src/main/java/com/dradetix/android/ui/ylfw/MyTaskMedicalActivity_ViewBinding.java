/*
 * Connects MyTaskMedicalActivity to its layout. The constructor fills three TextView fields for
 * weight, ticket count and waste count, and sends taps on the clear, single-scan and ending views
 * to the activity's viewClick method. unbind reverses every step, and it may run only once,
 * because it nulls target and throws if target is already null.
 */
package com.dradetix.android.ui.ylfw;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dradetix.android.R;

public class MyTaskMedicalActivity_ViewBinding implements Unbinder {
  private MyTaskMedicalActivity target;

  private View clearView;

  private View singleScanView;

  private View endingView;

  @UiThread
  public MyTaskMedicalActivity_ViewBinding(final MyTaskMedicalActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup fails with its quoted description when the id is missing or the view is not a
    // TextView, so a layout mismatch surfaces as soon as binding runs.
    target.mTvWeight = Utils.findRequiredViewAsType(source, R.id.tv_weight, "field 'mTvWeight'", TextView.class);
    target.mTvTicketNum = Utils.findRequiredViewAsType(source, R.id.tv_ticket_num, "field 'mTvTicketNum'", TextView.class);
    target.mTvWastNum = Utils.findRequiredViewAsType(source, R.id.tv_waste_num, "field 'mTvWastNum'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_clear, "method 'viewClick'");
    clearView = view;
    // All three clickable views use debouncing listeners, so rapid repeat taps on clear, single
    // scan or ending collapse into fewer viewClick calls.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.viewClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_single_scan, "method 'viewClick'");
    singleScanView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.viewClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_ending, "method 'viewClick'");
    endingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.viewClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MyTaskMedicalActivity target = this.target;
    // The null check on target makes a repeated unbind throw instead of silently clearing
    // already-cleared views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The activity's view fields and each view's listener are cleared, so neither side keeps the
    // other reachable after unbinding.
    target.mTvWeight = null;
    target.mTvTicketNum = null;
    target.mTvWastNum = null;

    clearView.setOnClickListener(null);
    clearView = null;
    singleScanView.setOnClickListener(null);
    singleScanView = null;
    endingView.setOnClickListener(null);
    endingView = null;
  }
}
