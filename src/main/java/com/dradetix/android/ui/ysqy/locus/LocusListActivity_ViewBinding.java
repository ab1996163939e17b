/*
 * Wires LocusListActivity's shadow view, filter panel and two filter fields to views found by id
 * in the source view. Clicks on the shadow, query and reset views go to onViewClicked with the
 * clicked view, which switches on its id. Each clickable view is kept in its own field so that
 * unbind can detach its listener after nulling the activity's fields. Unbind may run once; a
 * second call throws IllegalStateException because the target is already null.
 */
package com.dradetix.android.ui.ysqy.locus;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dradetix.android.R;

public class LocusListActivity_ViewBinding implements Unbinder {
  private LocusListActivity target;

  private View shadowView;

  private View queryView;

  private View resetQueryView;

  @UiThread
  public LocusListActivity_ViewBinding(final LocusListActivity target, View source) {
    this.target = target;

    View view;
    // v_shadow is both a field and a click target, so one lookup fills mVShadow and shadowView.
    view = Utils.findRequiredView(source, R.id.v_shadow, "field 'mVShadow' and method 'onViewClicked'");
    target.mVShadow = view;
    shadowView = view;
    // Each click listener passes the clicked view through to onViewClicked, whose switch relies on
    // that view's id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mLlQuery = Utils.findRequiredViewAsType(source, R.id.ll_query, "field 'mLlQuery'", LinearLayout.class);
    target.et_id = Utils.findRequiredViewAsType(source, R.id.et_id, "field 'et_id'", EditText.class);
    target.et_company = Utils.findRequiredViewAsType(source, R.id.et_company, "field 'et_company'", EditText.class);
    // tv_query and tv_reset_query are click targets only, so they are kept here but not assigned
    // on the activity.
    view = Utils.findRequiredView(source, R.id.tv_query, "method 'onViewClicked'");
    queryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_reset_query, "method 'onViewClicked'");
    resetQueryView = view;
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
    LocusListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mVShadow = null;
    target.mLlQuery = null;
    target.et_id = null;
    target.et_company = null;

    // Detaching the listeners removes these views' references to the activity once the bindings
    // are cleared.
    shadowView.setOnClickListener(null);
    shadowView = null;
    queryView.setOnClickListener(null);
    queryView = null;
    resetQueryView.setOnClickListener(null);
    resetQueryView = null;
  }
}
