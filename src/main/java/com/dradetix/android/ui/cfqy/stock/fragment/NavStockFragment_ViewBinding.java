/*
 * Connects NavStockFragment to its layout. The constructor finds the required bt_query view in
 * source and gives it a debouncing click listener that forwards to target.onClick. unbind removes
 * that listener and drops both references.
 */
package com.dradetix.android.ui.cfqy.stock.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dradetix.android.R;

public class NavStockFragment_ViewBinding implements Unbinder {
  private NavStockFragment target;

  private View viewBtQuery;

  @UiThread
  public NavStockFragment_ViewBinding(final NavStockFragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.bt_query, "method 'onClick'");
    viewBtQuery = view;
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
    // target is nulled on the first unbind, so a second call fails here instead of touching the
    // cleared views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;


    viewBtQuery.setOnClickListener(null);
    viewBtQuery = null;
  }
}
