/*
 * Wires up NoticeListActivity's filter panel. It stores seven views in the activity's fields and
 * attaches debouncing click listeners that forward five views to onViewClicked, which branches on
 * the clicked view's id. Three of those views, the shadow, the type label and the date label, are
 * both a field and a click target, so each is found once and then cast or assigned. The binding
 * keeps its own reference to each clicked view so that unbind can remove all five listeners after
 * nulling the fields. A second unbind throws.
 */
package com.dradetix.android.ui.mine.activity;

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

public class NoticeListActivity_ViewBinding implements Unbinder {
  private NoticeListActivity target;

  private View resetQueryView;

  private View dateView;

  private View messageTypeView;

  private View queryView;

  private View shadowView;

  @UiThread
  public NoticeListActivity_ViewBinding(final NoticeListActivity target, View source) {
    this.target = target;

    View view;
    target.mLlQuery = Utils.findRequiredViewAsType(source, R.id.ll_query, "field 'mLlQuery'", LinearLayout.class);
    // The shadow field is declared as a plain View, so no cast is needed.
    view = Utils.findRequiredView(source, R.id.v_shadow, "field 'mVShadow' and method 'onViewClicked'");
    target.mVShadow = view;
    shadowView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mtvNoReadNum = Utils.findRequiredViewAsType(source, R.id.tv_no_read_number, "field 'mtvNoReadNum'", TextView.class);
    target.mtvReadNum = Utils.findRequiredViewAsType(source, R.id.tv_read_number, "field 'mtvReadNum'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_message_type, "field 'mTvMessageType' and method 'onViewClicked'");
    // castView checks the already-found view against TextView and reports the field name if the
    // type differs.
    target.mTvMessageType = Utils.castView(view, R.id.tv_message_type, "field 'mTvMessageType'", TextView.class);
    messageTypeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_date, "field 'mTvDate' and method 'onViewClicked'");
    target.mTvDate = Utils.castView(view, R.id.tv_date, "field 'mTvDate'", TextView.class);
    dateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The title field is an EditText, even though its id is tv_title.
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", EditText.class);
    // Query and reset are click targets only and set no field on the activity.
    view = Utils.findRequiredView(source, R.id.tv_query, "method 'onViewClicked'");
    queryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_reset_query, "method 'onViewClicked'");
    resetQueryView = view;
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
    NoticeListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLlQuery = null;
    target.mVShadow = null;
    target.mtvNoReadNum = null;
    target.mtvReadNum = null;
    target.mTvMessageType = null;
    target.mTvDate = null;
    target.mTvTitle = null;

    // Detaching removes each anonymous listener's reference to the activity.
    shadowView.setOnClickListener(null);
    shadowView = null;
    messageTypeView.setOnClickListener(null);
    messageTypeView = null;
    dateView.setOnClickListener(null);
    dateView = null;
    queryView.setOnClickListener(null);
    queryView = null;
    resetQueryView.setOnClickListener(null);
    resetQueryView = null;
  }
}
