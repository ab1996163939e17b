/*
 * Connects MyTaskActivity's annotated fields and its onnClick handler to views found in a given
 * source view. The constructor looks up each view by id, stores five of them in the activity's
 * fields, and attaches debouncing click listeners to four views that all call onnClick. It keeps
 * its own references to those four views so unbind can remove their listeners. After unbind the
 * activity's bound fields are null, and calling unbind a second time throws IllegalStateException.
 */
package com.dradetix.android.ui.ysqy.mytask;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dradetix.android.R;

public class MyTaskActivity_ViewBinding implements Unbinder {
  private MyTaskActivity target;

  /**
   * Views that hold click listeners, kept only so unbind can clear them.
   */
  private View viewShadow;

  private View viewStatus;

  private View viewResetQuery;

  private View viewQuery;

  @UiThread
  public MyTaskActivity_ViewBinding(final MyTaskActivity target, View source) {
    this.target = target;

    View view;
    // A required lookup fails when the id is absent from source, and the quoted text names the
    // field or method in the error.
    target.mLlQuery = Utils.findRequiredViewAsType(source, R.id.ll_query, "field 'mLlQuery'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.v_shadow, "field 'mVShadow' and method 'onnClick'");
    target.mVShadow = view;
    viewShadow = view;
    // The debouncing listener drops rapid repeated clicks before forwarding to onnClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onnClick(v);
      }
    });
    target.etOrderId = Utils.findRequiredViewAsType(source, R.id.et_order_id, "field 'etOrderId'", EditText.class);
    target.etCompanyName = Utils.findRequiredViewAsType(source, R.id.et_company_name, "field 'etCompanyName'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_status, "field 'tvStatus' and method 'onnClick'");
    // tv_status is both cast to TextView for the field and given a click listener.
    target.tvStatus = Utils.castView(view, R.id.tv_status, "field 'tvStatus'", TextView.class);
    viewStatus = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onnClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_query, "method 'onnClick'");
    viewQuery = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onnClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_reset_query, "method 'onnClick'");
    viewResetQuery = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onnClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MyTaskActivity target = this.target;
    // Clearing target right after the null check makes a second unbind fail instead of silently
    // repeating.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLlQuery = null;
    target.mVShadow = null;
    target.etOrderId = null;
    target.etCompanyName = null;
    target.tvStatus = null;

    // Removing the listeners drops the views' references to the activity through the anonymous
    // listeners.
    viewShadow.setOnClickListener(null);
    viewShadow = null;
    viewStatus.setOnClickListener(null);
    viewStatus = null;
    viewResetQuery.setOnClickListener(null);
    viewResetQuery = null;
    viewQuery.setOnClickListener(null);
    viewQuery = null;
  }
}
