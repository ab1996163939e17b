/*
 * Connects ReportSolidWasteActivity to its layout. The constructor finds each required view in
 * source, stores it in the activity's fields, and routes clicks on the name row, the date row and
 * the save button to onViewClicked. The two text inputs and the two labels are bound without
 * listeners. unbind clears the fields, detaches the three listeners and may run only once.
 */
package com.dradetix.android.ui.cfqy.waste;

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

public class ReportSolidWasteActivity_ViewBinding implements Unbinder {
  /**
   * Becomes null after unbind, which is how a second unbind is detected.
   */
  private ReportSolidWasteActivity target;

  private View viewLlName;

  private View viewLlDate;

  private View viewTvSave;

  @UiThread
  public ReportSolidWasteActivity_ViewBinding(final ReportSolidWasteActivity target, View source) {
    this.target = target;

    View view;
    target.mTvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'mTvName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_name, "field 'mLlName' and method 'onViewClicked'");
    target.mLlName = Utils.castView(view, R.id.ll_name, "field 'mLlName'", LinearLayout.class);
    viewLlName = view;
    // Debounced so a double tap runs onViewClicked once; on the save button this keeps one tap
    // from sending two network requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Plain lookups like this one fail with the given description if the id is absent from source,
    // the same as the clickable views.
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
    target.mEtWeight = Utils.findRequiredViewAsType(source, R.id.et_weight, "field 'mEtWeight'", EditText.class);
    target.mEtHandle = Utils.findRequiredViewAsType(source, R.id.et_handle, "field 'mEtHandle'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_save, "field 'mTvSave' and method 'onViewClicked'");
    target.mTvSave = Utils.castView(view, R.id.tv_save, "field 'mTvSave'", TextView.class);
    viewTvSave = view;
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
    ReportSolidWasteActivity target = this.target;
    // A repeated unbind throws instead of touching views that were already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvName = null;
    target.mLlName = null;
    target.mTvDate = null;
    target.mLlDate = null;
    target.mEtWeight = null;
    target.mEtHandle = null;
    target.mTvSave = null;

    // Each listener captured target, so detaching them drops the views' hold on the activity
    // before the references are nulled.
    viewLlName.setOnClickListener(null);
    viewLlName = null;
    viewLlDate.setOnClickListener(null);
    viewLlDate = null;
    viewTvSave.setOnClickListener(null);
    viewTvSave = null;
  }
}
