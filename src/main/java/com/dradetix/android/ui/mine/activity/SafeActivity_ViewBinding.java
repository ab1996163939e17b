/*
 * Wires SafeActivity to its layout. The constructor looks up three views in source and stores them
 * in the activity's fields. It then attaches debounced click listeners to the change-password
 * button and the gesture row, and both forward to onViewClicked. unbind undoes this. It nulls the
 * stored target first, so it can run only once per binding.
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
import com.kyleduo.switchbutton.SwitchButton;

public class SafeActivity_ViewBinding implements Unbinder {
  private SafeActivity target;

  /**
   * Kept only so unbind can reach this view and detach its listener.
   */
  private View btnChangePassView;

  @UiThread
  public SafeActivity_ViewBinding(final SafeActivity target, View source) {
    this.target = target;

    target.tvTips = Utils.findRequiredViewAsType(source, R.id.tv_tips, "field 'tvTips'", TextView.class);
    target.switch_btn = Utils.findRequiredViewAsType(source, R.id.switch_btn, "field 'switch_btn'", SwitchButton.class);
    target.tv_name = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tv_name'", TextView.class);
    View view;
    // findRequiredView throws if the id is absent from source, so the layout must contain
    // btn_change_pass.
    view = Utils.findRequiredView(source, R.id.btn_change_pass, "method 'onViewClicked'");
    btnChangePassView = view;
    // The debouncing listener ignores rapid repeat taps before passing the click on.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
      view = Utils.findRequiredView(source, R.id.rl_gesture, "method 'onViewClicked'");
      rlGestureView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
          @Override
          public void doClick(View p0) {
              target.onViewClicked(p0);
          }
      });
  }

  @Override
  @CallSuper
  public void unbind() {
    SafeActivity target = this.target;
    // A second call fails here, because the first call cleared target below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTips = null;
    target.switch_btn = null;
    target.tv_name = null;

    // Removing the listener drops the anonymous class that captures the activity.
    btnChangePassView.setOnClickListener(null);
    btnChangePassView = null;
      rlGestureView.setOnClickListener(null);
      rlGestureView = null;
  }

    /**
     * Holds the gesture row so unbind can clear its listener as well.
     */
    private View rlGestureView;
}
