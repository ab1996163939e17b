/*
 * Connects SettingActivity to its layout. The constructor stores the cache label in tvCache and
 * attaches a debounced click listener to each of five rows and buttons. Each listener forwards the
 * clicked view to onViewClicked, which branches on its id. The five views are also kept here so
 * unbind can remove their listeners after clearing the target; a second unbind throws.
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

public class SettingActivity_ViewBinding implements Unbinder {
  private SettingActivity target;

  /**
   * Each of these five fields exists only so unbind can reach the view whose listener it must
   * remove.
   */
  private View rlCleanView;

  private View rlAboutUsView;

  private View rlUpdateView;

  private View btnLogoutView;
    private View rlLogoutView;

  @UiThread
  public SettingActivity_ViewBinding(final SettingActivity target, View source) {
    this.target = target;

    target.tvCache = Utils.findRequiredViewAsType(source, R.id.tv_cache, "field 'tvCache'", TextView.class);
    View view;
    // Each lookup throws if its id is missing from source, so the layout must contain all five ids
    // that onViewClicked handles.
    view = Utils.findRequiredView(source, R.id.rl_clean, "method 'onViewClicked'");
    rlCleanView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
      view = Utils.findRequiredView(source, R.id.rl_about_us, "method 'onViewClicked'");
      rlAboutUsView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
          @Override
          public void doClick(View p0) {
              target.onViewClicked(p0);
          }
      });
      view = Utils.findRequiredView(source, R.id.rl_update, "method 'onViewClicked'");
    rlUpdateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
      view = Utils.findRequiredView(source, R.id.btn_logout, "method 'onViewClicked'");
    btnLogoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
      view = Utils.findRequiredView(source, R.id.rl_logout, "method 'onViewClicked'");
    rlLogoutView = view;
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
    SettingActivity target = this.target;
    // target is nulled before the fields are touched, so a repeated call fails at this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvCache = null;

    // Detaching drops the anonymous listeners, which capture target and would otherwise keep the
    // activity reachable from these views.
    rlCleanView.setOnClickListener(null);
    rlCleanView = null;
      rlAboutUsView.setOnClickListener(null);
      rlAboutUsView = null;
      rlUpdateView.setOnClickListener(null);
    rlUpdateView = null;
    btnLogoutView.setOnClickListener(null);
      btnLogoutView = null;
      rlLogoutView.setOnClickListener(null);
      rlLogoutView = null;

  }
}
