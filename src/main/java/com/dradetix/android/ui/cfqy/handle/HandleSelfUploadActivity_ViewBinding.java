/*
 * Connects HandleSelfUploadActivity's views and clicks for ButterKnife. The constructor looks up
 * each required view in source, stores it in the activity's fields, and sends clicks on the waste,
 * date, type and save views to onViewClicked. unbind reverses this by clearing those fields and
 * detaching the four listeners. The view fields here exist so unbind can remove the listeners;
 * ll_type has no field in the activity and is held only here.
 */
package com.dradetix.android.ui.cfqy.handle;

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

public class HandleSelfUploadActivity_ViewBinding implements Unbinder {
  /**
   * unbind sets this to null, and that is how a second unbind call is detected.
   */
  private HandleSelfUploadActivity target;

  private View viewLlWaste;

  private View viewLlDate;

  private View viewLlType;

  private View viewTvSave;

  @UiThread
  public HandleSelfUploadActivity_ViewBinding(final HandleSelfUploadActivity target, View source) {
    this.target = target;

    View view;
    // If an id is missing from the layout, findRequiredView raises an error naming the field and
    // method described in these strings; the strings serve only that message.
    target.mTvWaste = Utils.findRequiredViewAsType(source, R.id.tv_waste, "field 'mTvWaste'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_waste, "field 'mLlWaste' and method 'onViewClicked'");
    target.mLlWaste = Utils.castView(view, R.id.ll_waste, "field 'mLlWaste'", LinearLayout.class);
    viewLlWaste = view;
    // DebouncingOnClickListener drops rapid repeat taps across all bound views, so a quick double
    // tap normally reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mEtWeight = Utils.findRequiredViewAsType(source, R.id.et_weight, "field 'mEtWeight'", EditText.class);
    target.mTvDate = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'mTvDate'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_date, "field 'mLlDate' and method 'onViewClicked'");
    target.mLlDate = Utils.castView(view, R.id.ll_date, "field 'mLlDate'", LinearLayout.class);
    viewLlDate = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_save, "field 'mTvSave' and method 'onViewClicked'");
    target.mTvSave = Utils.castView(view, R.id.tv_save, "field 'mTvSave'", TextView.class);
    viewTvSave = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mTvType = Utils.findRequiredViewAsType(source, R.id.tv_type, "field 'mTvType'", TextView.class);
    // ll_type is needed only for its click, so it is looked up without a cast and never stored in
    // the activity.
    view = Utils.findRequiredView(source, R.id.ll_type, "method 'onViewClicked'");
    viewLlType = view;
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
    HandleSelfUploadActivity target = this.target;
    // A second unbind is rejected rather than silently ignored.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvWaste = null;
    target.mLlWaste = null;
    target.mEtWeight = null;
    target.mTvDate = null;
    target.mLlDate = null;
    target.mTvSave = null;
    target.mTvType = null;

    // Each listener's closure holds the activity, so removing the listeners stops views that
    // outlive the binding from keeping the activity alive.
    viewLlWaste.setOnClickListener(null);
    viewLlWaste = null;
    viewLlDate.setOnClickListener(null);
    viewLlDate = null;
    viewTvSave.setOnClickListener(null);
    viewTvSave = null;
    viewLlType.setOnClickListener(null);
    viewLlType = null;
  }
}
