/*
 * Looks up the gesture lock view and the tip label in the inflated layout and stores them in the
 * activity's fields. Clicks on the tv_cilik view are routed to onViewCilik through a debouncing
 * listener. The binding keeps its own reference to that clicked view so unbind can detach the
 * listener after clearing the fields.
 */
package com.dradetix.android.ui.mine.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dradetix.android.R;
import com.wangnan.library.GestureLockView;

/**
 * Binds the lock view, the tip text and the switch-user click to a GestureLockActivity. Any
 * required view missing from the layout makes the constructor throw.
 */
public class GestureLockActivity_ViewBinding implements Unbinder {
  private GestureLockActivity target;

  private View switchUserView;

  @UiThread
  public GestureLockActivity_ViewBinding(final GestureLockActivity target, View source) {
    this.target = target;

    View view;
    target.mGestureLockView = Utils.findRequiredViewAsType(source, R.id.glv, "field 'mGestureLockView'", GestureLockView.class);
    target.tv_tips = Utils.findRequiredViewAsType(source, R.id.tv_tips, "field 'tv_tips'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_cilik, "method 'onViewCilik'");
    switchUserView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewCilik();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    GestureLockActivity target = this.target;
    // A second unbind fails fast, because the first call has already cleared the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mGestureLockView = null;
    target.tv_tips = null;

    // Removing the listener drops the anonymous class's hold on the activity.
    switchUserView.setOnClickListener(null);
    switchUserView = null;
  }
}
