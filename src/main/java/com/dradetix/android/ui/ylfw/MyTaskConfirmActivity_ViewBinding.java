/*
 * Connects MyTaskConfirmActivity to its layout. The constructor looks up the two number TextViews
 * and routes taps on the confirm, change-car and cancel views to onViewClicked, and unbind
 * releases all of it. The three tapped views are kept in fields only so unbind can detach their
 * listeners.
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

public class MyTaskConfirmActivity_ViewBinding implements Unbinder {
  private MyTaskConfirmActivity target;

  private View confirmView;

  private View changeCarView;

  private View cancelView;

  @UiThread
  public MyTaskConfirmActivity_ViewBinding(final MyTaskConfirmActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails with the quoted description if the id is absent or is not a
    // TextView, so a layout missing these views breaks at binding time.
    target.mTvCarNumber = Utils.findRequiredViewAsType(source, R.id.tv_car_number, "field 'mTvCarNumber'", TextView.class);
    target.tvCarNo = Utils.findRequiredViewAsType(source, R.id.tv_car_no, "field 'tvCarNo'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_confirm, "method 'onViewClicked'");
    confirmView = view;
    // DebouncingOnClickListener drops clicks that arrive in quick succession, which helps avoid
    // sending two confirm requests from a double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_change_car, "method 'onViewClicked'");
    changeCarView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_cancel, "method 'onViewClicked'");
    cancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MyTaskConfirmActivity target = this.target;
    // A second unbind throws, because the first one nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvCarNumber = null;
    target.tvCarNo = null;

    // Clearing the listeners drops the anonymous classes' hold on the activity once it is unbound.
    confirmView.setOnClickListener(null);
    confirmView = null;
    changeCarView.setOnClickListener(null);
    changeCarView = null;
    cancelView.setOnClickListener(null);
    cancelView = null;
  }
}
