/*
 * Uses ButterKnife to bind OutStoreListPCActivity's three header TextViews to their layout ids,
 * and clears them again in unbind.
 */
package com.dradetix.android.ui.czqy.smck;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dradetix.android.R;

public class OutStoreListPCActivity_ViewBinding implements Unbinder {
  private OutStoreListPCActivity target;

  @UiThread
  public OutStoreListPCActivity_ViewBinding(OutStoreListPCActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType fails when the id is absent or is not a TextView, and the quoted
    // field name goes into that error.
    target.mTvPlan = Utils.findRequiredViewAsType(source, R.id.tv_plan, "field 'mTvPlan'", TextView.class);
    target.mTvScanNum = Utils.findRequiredViewAsType(source, R.id.tv_scan_num, "field 'mTvScanNum'", TextView.class);
    target.mTvScanWeight = Utils.findRequiredViewAsType(source, R.id.tv_scan_weight, "field 'mTvScanWeight'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OutStoreListPCActivity target = this.target;
    // target is cleared before the fields, so a second unbind call hits this throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvPlan = null;
    target.mTvScanNum = null;
    target.mTvScanWeight = null;
  }
}
