/*
 * Connects NavMineFragment to its inflated layout using ButterKnife helpers. The constructor looks
 * up each view in source by id and stores typed references in the fragment's fields. It also
 * routes clicks on nine views to the fragment's single onViewClicked handler, which tells them
 * apart by the view passed in. Those nine clicked views are kept here as well, so unbind can
 * detach their listeners. The constructor runs once after the layout exists and unbind once when
 * the views are discarded; a second unbind throws.
 */
package com.dradetix.android.ui.mine.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dradetix.android.R;
import com.dradetix.android.ui.widget.view.CircleImageView;

public class NavMineFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a null value marks the bindings as already cleared.
   */
  private NavMineFragment target;

  /**
   * Held only so unbind can remove the click listener; the fragment's own field is cleared
   * separately.
   */
  private View imgPortraitView;
  private View rlNoticeView;
  private View llChangePhoneView;
  private View llSafeView;
  private View llFeedbackView;
  private View llSettingView;
  /**
   * rlEditView, llEnterpriseView and llUserMangerView have no matching fragment field, so these
   * references are the only handles kept to those views.
   */
  private View rlEditView;
  private View llEnterpriseView;
  private View llUserMangerView;

  @UiThread
  public NavMineFragment_ViewBinding(final NavMineFragment target, View source) {
    this.target = target;

    View view;
    // Each findRequired call fails when the id is absent from source, and the quoted text names
    // the field or method in that failure. A layout lacking any of these ids therefore breaks
    // binding rather than leaving a null field.
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.companyName = Utils.findRequiredViewAsType(source, R.id.company_name, "field 'companyName'", TextView.class);
    // A view that is both a field and a click target is looked up once with findRequiredView, then
    // castView checks its type. A mismatch, such as a plain ImageView where CircleImageView is
    // expected, fails there.
    view = Utils.findRequiredView(source, R.id.img_portrait, "field 'imgPortrait' and method 'onViewClicked'");
    target.imgPortrait = Utils.castView(view, R.id.img_portrait, "field 'imgPortrait'", CircleImageView.class);
    imgPortraitView = view;
    // The debouncing listener forwards to doClick, which passes the clicked view on so
    // onViewClicked can switch on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_notice, "field 'rlNotice' and method 'onViewClicked'");
    target.rlNotice = Utils.castView(view, R.id.rl_notice, "field 'rlNotice'", RelativeLayout.class);
    rlNoticeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_change_phone, "field 'llChangePhone' and method 'onViewClicked'");
    target.llChangePhone = Utils.castView(view, R.id.ll_change_phone, "field 'llChangePhone'", LinearLayout.class);
    llChangePhoneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_safe, "field 'llSafe' and method 'onViewClicked'");
    target.llSafe = Utils.castView(view, R.id.ll_safe, "field 'llSafe'", LinearLayout.class);
    llSafeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_feedback, "field 'llFeedback' and method 'onViewClicked'");
    target.llFeedback = Utils.castView(view, R.id.ll_feedback, "field 'llFeedback'", LinearLayout.class);
    llFeedbackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_setting, "field 'llSetting' and method 'onViewClicked'");
    target.llSetting = Utils.castView(view, R.id.ll_setting, "field 'llSetting'", LinearLayout.class);
    llSettingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.rlTitle = Utils.findRequiredViewAsType(source, R.id.rl_title, "field 'rlTitle'", RelativeLayout.class);
    target.tvMobile = Utils.findRequiredViewAsType(source, R.id.tv_mobile, "field 'tvMobile'", TextView.class);
    target.tvNoticeNum = Utils.findRequiredViewAsType(source, R.id.tv_notice_num, "field 'tvNoticeNum'", TextView.class);
    // The last three views are click targets only, so no castView call or fragment field is
    // involved.
    view = Utils.findRequiredView(source, R.id.rl_edit, "method 'onViewClicked'");
    rlEditView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_enterprise, "method 'onViewClicked'");
    llEnterpriseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_user_manger, "method 'onViewClicked'");
    llUserMangerView = view;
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
    // Reading target into a local and nulling the field first makes a second unbind fail fast with
    // the exception below instead of repeating the cleanup.
    NavMineFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fragment's fields drops its references to views that no longer belong to a live
    // layout.
    target.tvName = null;
    target.companyName = null;
    target.imgPortrait = null;
    target.rlNotice = null;
    target.llChangePhone = null;
    target.llSafe = null;
    target.llFeedback = null;
    target.llSetting = null;
    target.rlTitle = null;
    target.tvMobile = null;
    target.tvNoticeNum = null;

    // Removing each listener breaks the link from the view back to the fragment through the
    // anonymous listener, which captured target.
    imgPortraitView.setOnClickListener(null);
    imgPortraitView = null;
    rlNoticeView.setOnClickListener(null);
    rlNoticeView = null;
    llChangePhoneView.setOnClickListener(null);
    llChangePhoneView = null;
    llSafeView.setOnClickListener(null);
    llSafeView = null;
    llFeedbackView.setOnClickListener(null);
    llFeedbackView = null;
    llSettingView.setOnClickListener(null);
    llSettingView = null;
    rlEditView.setOnClickListener(null);
    rlEditView = null;
    llEnterpriseView.setOnClickListener(null);
    llEnterpriseView = null;
    llUserMangerView.setOnClickListener(null);
    llUserMangerView = null;
  }
}
