/*
 * Connects ManagementSelfActivity's two tab labels, two underline views and shadow view for
 * ButterKnife, and sends clicks on the labels and the shadow to onViewClicked. unbind clears the
 * activity's fields and detaches the three listeners. It also drops the target, and throws if the
 * bindings were already cleared.
 */
package com.dradetix.android.ui.cfqy.handle;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dradetix.android.R;

public class ManagementSelfActivity_ViewBinding implements Unbinder {
  private ManagementSelfActivity target;

  /**
   * Kept only so unbind can remove the click listener from each of these views.
   */
  private View viewTvType1;

  private View viewTvType2;

  private View viewShadow;

  @UiThread
  public ManagementSelfActivity_ViewBinding(final ManagementSelfActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.tv_type_1, "field 'tv_type_1' and method 'onViewClicked'");
    target.tv_type_1 = Utils.castView(view, R.id.tv_type_1, "field 'tv_type_1'", TextView.class);
    viewTvType1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_type_2, "field 'tv_type_2' and method 'onViewClicked'");
    target.tv_type_2 = Utils.castView(view, R.id.tv_type_2, "field 'tv_type_2'", TextView.class);
    viewTvType2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The underlines are only recolored, so they are looked up as plain View with no click
    // listener.
    target.line_type_1 = Utils.findRequiredView(source, R.id.line_type_1, "field 'line_type_1'");
    target.line_type_2 = Utils.findRequiredView(source, R.id.line_type_2, "field 'line_type_2'");
    // v_shadow gets a listener even though the activity has no field for it; onViewClicked returns
    // at once for its id, so taps there are taken in with no effect.
    view = Utils.findRequiredView(source, R.id.v_shadow, "method 'onViewClicked'");
    viewShadow = view;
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
    ManagementSelfActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_type_1 = null;
    target.tv_type_2 = null;
    target.line_type_1 = null;
    target.line_type_2 = null;

    // The listeners are removed through this class's own view fields, which is why they are nulled
    // only after use here, after the activity's fields.
    viewTvType1.setOnClickListener(null);
    viewTvType1 = null;
    viewTvType2.setOnClickListener(null);
    viewTvType2 = null;
    viewShadow.setOnClickListener(null);
    viewShadow = null;
  }
}
