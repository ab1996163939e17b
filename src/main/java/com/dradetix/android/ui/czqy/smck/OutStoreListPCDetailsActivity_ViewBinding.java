/*
 * Uses ButterKnife to bind OutStoreListPCDetailsActivity's select-all TextView to its layout id,
 * and sets it back to null in unbind.
 */
package com.dradetix.android.ui.czqy.smck;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dradetix.android.R;

public class OutStoreListPCDetailsActivity_ViewBinding implements Unbinder {
  private OutStoreListPCDetailsActivity target;

  @UiThread
  public OutStoreListPCDetailsActivity_ViewBinding(OutStoreListPCDetailsActivity target,
      View source) {
    this.target = target;

    // Binding fails here if tv_select_all is absent or is not a TextView.
    target.mTvSelectAll = Utils.findRequiredViewAsType(source, R.id.tv_select_all, "field 'mTvSelectAll'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OutStoreListPCDetailsActivity target = this.target;
    // target is set to null first, so a second unbind call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvSelectAll = null;
  }
}
