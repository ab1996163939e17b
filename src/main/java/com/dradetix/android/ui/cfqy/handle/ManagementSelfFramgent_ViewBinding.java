/*
 * Connects ManagementSelfFramgent's annotated view fields and its click handler to the layout, and
 * disconnects them again. The constructor fills the four view fields and hooks six clickable views
 * to onViewClicked. It keeps each of those views so unbind can later detach its listener.
 */
package com.dradetix.android.ui.cfqy.handle;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dradetix.android.R;

public class ManagementSelfFramgent_ViewBinding implements Unbinder {
  /**
   * Held until unbind; a null value marks this binding as already cleared.
   */
  private ManagementSelfFramgent target;

  /**
   * The six click views are kept only so unbind can remove their listeners.
   */
  private View selectTimeView;

  private View selectMdView;

  private View selectPerView;

  private View qrCodeView;

  private View qrCodeRtView;

  private View addView;

  @UiThread
  public ManagementSelfFramgent_ViewBinding(final ManagementSelfFramgent target, View source) {
    this.target = target;

    View view;
    target.tv_selete_data = Utils.findRequiredViewAsType(source, R.id.tv_selete_data, "field 'tv_selete_data'", TextView.class);
    target.tv_total = Utils.findRequiredViewAsType(source, R.id.tv_total, "field 'tv_total'", TextView.class);
    target.bottom_ll_1 = Utils.findRequiredViewAsType(source, R.id.bottom_ll_1, "field 'bottom_ll_1'", LinearLayout.class);
    target.bottom_ll_2 = Utils.findRequiredViewAsType(source, R.id.bottom_ll_2, "field 'bottom_ll_2'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.select_time, "method 'onViewClicked'");
    selectTimeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.select_md, "method 'onViewClicked'");
    selectMdView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.select_per, "method 'onViewClicked'");
    selectPerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.qr_code, "method 'onViewClicked'");
    qrCodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.qr_code_rt, "method 'onViewClicked'");
    qrCodeRtView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_add, "method 'onViewClicked'");
    addView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ManagementSelfFramgent target = this.target;
    // A second unbind throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this the fragment's view fields are null, which is why showTotals checks tv_total and
    // tv_selete_data before using them.
    target.tv_selete_data = null;
    target.tv_total = null;
    target.bottom_ll_1 = null;
    target.bottom_ll_2 = null;

    // Each listener is removed before its reference is dropped, so the views no longer call back
    // into the fragment.
    selectTimeView.setOnClickListener(null);
    selectTimeView = null;
    selectMdView.setOnClickListener(null);
    selectMdView = null;
    selectPerView.setOnClickListener(null);
    selectPerView = null;
    qrCodeView.setOnClickListener(null);
    qrCodeView = null;
    qrCodeRtView.setOnClickListener(null);
    qrCodeRtView = null;
    addView.setOnClickListener(null);
    addView = null;
  }
}
