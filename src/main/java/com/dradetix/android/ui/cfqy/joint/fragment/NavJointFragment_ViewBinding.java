/*
 * Looks up each view the fragment needs inside a source view, stores it in the fragment's fields,
 * and routes clicks on seven views to onnClick. The constructor must run before the fragment
 * touches those fields. unbind reverses the work by clearing the fields and the listeners, and a
 * second unbind throws IllegalStateException.
 */
package com.dradetix.android.ui.cfqy.joint.fragment;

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

/**
 * Keeps the target and every clickable view so that unbind can detach the listeners, even after
 * the fragment's fields have been set to null.
 */
public class NavJointFragment_ViewBinding implements Unbinder {
  private NavJointFragment target;

  private View viewTvAdd;

  private View viewLlQuery;

  private View viewVShadow;

  private View viewTvStatus;

  private View viewTvDate;

  private View viewTvQuery;

  private View viewTvResetQuery;

  @UiThread
  public NavJointFragment_ViewBinding(final NavJointFragment target, View source) {
    this.target = target;

    View view;
    // Throws when the id is absent or the view is not a TextView; the description string names the
    // field in that error.
    target.mTvInfo = Utils.findRequiredViewAsType(source, R.id.tv_info, "field 'mTvInfo'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_add, "field 'mTvAdd' and method 'onnClick'");
    target.mTvAdd = Utils.castView(view, R.id.tv_add, "field 'mTvAdd'", TextView.class);
    viewTvAdd = view;
    // DebouncingOnClickListener drops clicks that follow another click too closely, so a quick
    // double tap runs onnClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onnClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_query, "field 'mLlQuery' and method 'onnClick'");
    target.mLlQuery = Utils.castView(view, R.id.ll_query, "field 'mLlQuery'", LinearLayout.class);
    viewLlQuery = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onnClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.v_shadow, "field 'mVShadow' and method 'onnClick'");
    // mVShadow is declared as a plain View, so no cast is needed.
    target.mVShadow = view;
    viewVShadow = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onnClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_status, "field 'mTvStatus' and method 'onnClick'");
    target.mTvStatus = Utils.castView(view, R.id.tv_status, "field 'mTvStatus'", TextView.class);
    viewTvStatus = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onnClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_date, "field 'mTvDate' and method 'onnClick'");
    target.mTvDate = Utils.castView(view, R.id.tv_date, "field 'mTvDate'", TextView.class);
    viewTvDate = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onnClick(v);
      }
    });
    target.mEtCompany = Utils.findRequiredViewAsType(source, R.id.et_company, "field 'mEtCompany'", EditText.class);
    // tv_query and tv_reset_query have no field in the fragment; only their views are kept here,
    // for unbind.
    view = Utils.findRequiredView(source, R.id.tv_query, "method 'onnClick'");
    viewTvQuery = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onnClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_reset_query, "method 'onnClick'");
    viewTvResetQuery = view;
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
    NavJointFragment target = this.target;
    // target is set to null right after this check, so any repeated unbind fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvInfo = null;
    target.mTvAdd = null;
    target.mLlQuery = null;
    target.mVShadow = null;
    target.mTvStatus = null;
    target.mTvDate = null;
    target.mEtCompany = null;

    // Listeners are cleared through the stored views, because the fragment fields that pointed at
    // them are already null.
    viewTvAdd.setOnClickListener(null);
    viewTvAdd = null;
    viewLlQuery.setOnClickListener(null);
    viewLlQuery = null;
    viewVShadow.setOnClickListener(null);
    viewVShadow = null;
    viewTvStatus.setOnClickListener(null);
    viewTvStatus = null;
    viewTvDate.setOnClickListener(null);
    viewTvDate = null;
    viewTvQuery.setOnClickListener(null);
    viewTvQuery = null;
    viewTvResetQuery.setOnClickListener(null);
    viewTvResetQuery = null;
  }
}
