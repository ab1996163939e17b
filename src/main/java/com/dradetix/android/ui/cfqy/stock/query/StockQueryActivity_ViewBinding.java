/*
 * Connects StockQueryActivity to its layout. The constructor looks up each required view in source
 * and stores the typed views in the activity's fields. It also routes clicks from eight views to
 * the activity's single onClick method, which tells them apart by view id. The binding keeps its
 * own references to the clickable views so that unbind can detach their listeners later. unbind
 * may run only once; a second call throws.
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

public class StockQueryActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind, which uses null here as the sign that the bindings
   * are already gone.
   */
  private StockQueryActivity target;

  /**
   * Each view* field holds a clickable view only so unbind can remove its listener; tv_reset_query
   * and tv_confirm have no activity field and are reachable only through these.
   */
  private View viewTvDate;

  private View viewLlQuery;

  private View viewTvResetQuery;

  private View viewVShadow;

  private View viewTvWaste;

  private View viewTvType;

  private View viewTvUser;

  private View viewTvConfirm;

  @UiThread
  public StockQueryActivity_ViewBinding(final StockQueryActivity target, View source) {
    this.target = target;

    View view;
    // mTvInfo gets no click listener, so it has no matching view* field to clean up.
    target.mTvInfo = Utils.findRequiredViewAsType(source, R.id.tv_info, "field 'mTvInfo'", TextView.class);
    // The description names both the field and the method; it goes into the failure message if
    // ll_query is not in source.
    view = Utils.findRequiredView(source, R.id.ll_query, "field 'mLlQuery' and method 'onClick'");
    target.mLlQuery = Utils.castView(view, R.id.ll_query, "field 'mLlQuery'", LinearLayout.class);
    viewLlQuery = view;
    // The debouncing listener drops a click that comes in before the main thread has handled its
    // next message, so a quick double tap runs onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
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
    // Only the click is bound here; the activity keeps no field for this view.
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
    StockQueryActivity target = this.target;
    // Checking before clearing means a repeated unbind fails loudly instead of touching views that
    // were already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the activity's fields first stops it from holding on to views after unbind.
    target.mTvInfo = null;
    target.mLlQuery = null;
    target.mVShadow = null;
    target.mTvWaste = null;
    target.mTvUser = null;
    target.mTvType = null;
    target.mTvDate = null;

    // Each anonymous listener captured target, so removing it from the view drops the view's path
    // back to the activity.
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
