/*
 * Connects StandingBookQueryActivity to its layout. The constructor looks up each required view in
 * source, casts the ones backing @BindView fields and stores them on the target, and gives the
 * eight clickable views a debouncing listener that forwards to target.onClick. Each clickable view
 * is also kept in a private field so unbind can detach its listener. unbind may run only once; it
 * clears the target's view fields, every listener and every stored reference.
 */
package com.dradetix.android.ui.cfqy.stock.query;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dradetix.android.R;

public class StandingBookQueryActivity_ViewBinding implements Unbinder {
  /**
   * This field is nulled by unbind, and its nullness is how a second unbind is detected.
   */
  private StandingBookQueryActivity target;

  /**
   * These fields exist so unbind can reach the clickable views again. Reset and confirm have no
   * activity field, so these are the only references to them.
   */
  private View viewLlQuery;

  private View viewVShadow;

  private View viewTvWaste;

  private View viewTvUser;

  private View viewTvType;

  private View viewTvDate;

  private View viewTvResetQuery;

  private View viewTvConfirm;

  @UiThread
  public StandingBookQueryActivity_ViewBinding(final StandingBookQueryActivity target,
                                               View source) {
    this.target = target;

    View view;
    // tv_info is a field only, with no click handler, so it is not kept here for unbind.
    target.mTvInfo = Utils.findRequiredViewAsType(source, R.id.tv_info, "field 'mTvInfo'", TextView.class);
    // The description names the field and method for the error raised when the view is absent. The
    // found view is then cast to LinearLayout for mLlQuery.
    view = Utils.findRequiredView(source, R.id.ll_query, "field 'mLlQuery' and method 'onClick'");
    target.mLlQuery = Utils.castView(view, R.id.ll_query, "field 'mLlQuery'", LinearLayout.class);
    viewLlQuery = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // mVShadow is declared as a plain View, so no cast is needed.
    view = Utils.findRequiredView(source, R.id.v_shadow, "field 'mVShadow' and method 'onClick'");
    target.mVShadow = view;
    viewVShadow = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_waste, "field 'mTvWaste' and method 'onClick'");
    target.mTvWaste = Utils.castView(view, R.id.tv_waste, "field 'mTvWaste'", TextView.class);
    viewTvWaste = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_user, "field 'mTvUser' and method 'onClick'");
    target.mTvUser = Utils.castView(view, R.id.tv_user, "field 'mTvUser'", TextView.class);
    viewTvUser = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_type, "field 'mTvType' and method 'onClick'");
    target.mTvType = Utils.castView(view, R.id.tv_type, "field 'mTvType'", TextView.class);
    viewTvType = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_date, "field 'mTvDate' and method 'onClick'");
    target.mTvDate = Utils.castView(view, R.id.tv_date, "field 'mTvDate'", TextView.class);
    viewTvDate = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Reset and confirm only have a click handler, so they are found but never cast or stored on
    // the target.
    view = Utils.findRequiredView(source, R.id.tv_reset_query, "method 'onClick'");
    viewTvResetQuery = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_confirm, "method 'onClick'");
    viewTvConfirm = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // A local copy lets the target's fields be cleared after this.target is nulled.
    StandingBookQueryActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvInfo = null;
    target.mLlQuery = null;
    target.mVShadow = null;
    target.mTvWaste = null;
    target.mTvUser = null;
    target.mTvType = null;
    target.mTvDate = null;

    // Each listener is removed before its reference is dropped, so the views no longer point back
    // at the activity.
    viewLlQuery.setOnClickListener(null);
    viewLlQuery = null;
    viewVShadow.setOnClickListener(null);
    viewVShadow = null;
    viewTvWaste.setOnClickListener(null);
    viewTvWaste = null;
    viewTvUser.setOnClickListener(null);
    viewTvUser = null;
    viewTvType.setOnClickListener(null);
    viewTvType = null;
    viewTvDate.setOnClickListener(null);
    viewTvDate = null;
    viewTvResetQuery.setOnClickListener(null);
    viewTvResetQuery = null;
    viewTvConfirm.setOnClickListener(null);
    viewTvConfirm = null;
  }
}
