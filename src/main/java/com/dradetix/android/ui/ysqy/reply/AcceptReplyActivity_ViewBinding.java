/*
 * Wires AcceptReplyActivity's views from a source view: it fills the five view fields and routes
 * clicks on the shadow, query and reset views to onViewClicked. Each click goes through a
 * DebouncingOnClickListener, which ignores further clicks until the main thread has handled the
 * current one. The clickable views are kept in fields so unbind can detach their listeners after
 * clearing the activity's fields.
 */
package com.dradetix.android.ui.ysqy.reply;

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

public class AcceptReplyActivity_ViewBinding implements Unbinder {
  private AcceptReplyActivity target;

  /**
   * Held only so unbind can remove the click listener.
   */
  private View shadowView;

  private View queryView;

  /**
   * The reset view is held only here; the activity has no field for it.
   */
  private View resetQueryView;

  @UiThread
  public AcceptReplyActivity_ViewBinding(final AcceptReplyActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.v_shadow, "field 'mVShadow' and method 'onViewClicked'");
    target.mVShadow = view;
    shadowView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.mLlQuery = Utils.findRequiredViewAsType(source, R.id.ll_query, "field 'mLlQuery'", LinearLayout.class);
    target.et_id = Utils.findRequiredViewAsType(source, R.id.et_id, "field 'et_id'", EditText.class);
    target.et_company = Utils.findRequiredViewAsType(source, R.id.et_company, "field 'et_company'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_query, "field 'tv_query' and method 'onViewClicked'");
    // The view found once serves both as the tv_query field, cast to TextView, and as a click
    // target.
    target.tv_query = Utils.castView(view, R.id.tv_query, "field 'tv_query'", TextView.class);
    queryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_reset_query, "method 'onViewClicked'");
    resetQueryView = view;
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
    AcceptReplyActivity target = this.target;
    // Unbinding twice throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mVShadow = null;
    target.mLlQuery = null;
    target.et_id = null;
    target.et_company = null;
    target.tv_query = null;

    // Listeners are removed so the views no longer call back into the unbound activity.
    shadowView.setOnClickListener(null);
    shadowView = null;
    queryView.setOnClickListener(null);
    queryView = null;
    resetQueryView.setOnClickListener(null);
    resetQueryView = null;
  }
}
