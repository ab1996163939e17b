/*
 * Wires an AskForApplyActivity to its inflated layout. The constructor looks up each required view
 * by id and assigns five of them to the activity's fields. It also attaches debounced click
 * listeners to four views, and each listener forwards to the activity's single onClick. The four
 * clickable views are kept here so unbind can detach their listeners. unbind may run only once; a
 * second call throws.
 */
package com.dradetix.android.ui.czqy.apply;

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

public class AskForApplyActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; a null here marks the bindings as already released.
   */
  private AskForApplyActivity target;

  private View llQueryView;
  private View shadowView;
  private View resetView;
  private View confirmView;

  @UiThread
  public AskForApplyActivity_ViewBinding(AskForApplyActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent from source and uses the description string in
    // its message. The same view is kept both as the typed field and in llQueryView.
    view = Utils.findRequiredView(source, R.id.ll_query, "field 'mLlQuery' and method 'onClick'");
    target.mLlQuery = Utils.castView(view, R.id.ll_query, "field 'mLlQuery'", LinearLayout.class);
    llQueryView = view;
    // DebouncingOnClickListener ignores clicks that arrive while an earlier debounced click is
    // still pending, so rapid taps reach onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.v_shadow, "field 'mVShadow' and method 'onClick'");
    target.mVShadow = view;
    shadowView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // These three views are only assigned and get no click handling, so no reference to them is
    // stored for unbind.
    target.mTvStatus = Utils.findRequiredViewAsType(source, R.id.tv_status, "field 'mTvStatus'", TextView.class);
    target.mEtCompany = Utils.findRequiredViewAsType(source, R.id.et_company, "field 'mEtCompany'", EditText.class);
    target.mEtTicketId = Utils.findRequiredViewAsType(source, R.id.et_ticket_id, "field 'mEtTicketId'", EditText.class);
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
    // Reading and then nulling target first makes a repeated unbind fail fast instead of touching
    // the views twice.
    AskForApplyActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLlQuery = null;
    target.mVShadow = null;
    target.mTvStatus = null;
    target.mEtCompany = null;
    target.mEtTicketId = null;

    // Each anonymous listener captures target, so removing the listeners keeps the views from
    // holding the activity reachable.
    llQueryView.setOnClickListener(null);
    llQueryView = null;
    shadowView.setOnClickListener(null);
    shadowView = null;
    resetView.setOnClickListener(null);
    resetView = null;
    confirmView.setOnClickListener(null);
    confirmView = null;
  }
}
