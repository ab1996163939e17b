/*
 * Binds the views of AddEditorUserActivity's layout to its fields and sends clicks on three views
 * to its onViewClicked method, using ButterKnife's Utils and Unbinder. The constructor looks up
 * each view by resource id under the given root view and assigns it to the matching target field.
 * It also keeps the three clickable views so their listeners can be removed later. unbind() undoes
 * this: it nulls every field, detaches the listeners and drops the target reference, so a second
 * call fails.
 */
package com.dradetix.android.ui.mine.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dradetix.android.R;
import com.google.android.flexbox.FlexboxLayout;

public class AddEditorUserActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind(); unbind uses a null here to tell that the bindings
   * are already cleared.
   */
  private AddEditorUserActivity target;
  /**
   * Held here only so unbind() can remove the click listener from the company row, since no target
   * field is assigned for that view.
   */
  private View viewSelCompany;
  private View viewDepartment;
  private View viewSave;

  @UiThread
  public AddEditorUserActivity_ViewBinding(AddEditorUserActivity target, View source) {
    this.target = target;

    // Reused for each of the three clickable views in turn; each view is saved in its own field
    // before this variable is reassigned.
    View view;
    // findRequiredViewAsType throws when the id is absent from source or the view has another
    // type, naming the quoted field in the message, so the layout must contain every id bound
    // below.
    target.mEtName = Utils.findRequiredViewAsType(source, R.id.et_name, "field 'mEtName'", EditText.class);
    target.mEtPhone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'mEtPhone'", EditText.class);
    target.mEtEmail = Utils.findRequiredViewAsType(source, R.id.et_email, "field 'mEtEmail'", EditText.class);
    target.mEtPass = Utils.findRequiredViewAsType(source, R.id.et_pass, "field 'mEtPass'", EditText.class);
    target.mEtRePass = Utils.findRequiredViewAsType(source, R.id.et_re_pass, "field 'mEtRePass'", EditText.class);
    target.mTvCompany = Utils.findRequiredViewAsType(source, R.id.tv_company, "field 'mTvCompany'", TextView.class);
    target.mTvDepartment = Utils.findRequiredViewAsType(source, R.id.tv_department, "field 'mTvDepartment'", TextView.class);
    target.mEtIOTAccount = Utils.findRequiredViewAsType(source, R.id.et_iot_account, "field 'mEtIOTAccount'", EditText.class);
    target.mEtIOTPass = Utils.findRequiredViewAsType(source, R.id.et_iot_pass, "field 'mEtIOTPass'", EditText.class);
    target.mEtICNum = Utils.findRequiredViewAsType(source, R.id.et_ic_num, "field 'mEtICNum'", EditText.class);
    // Both flex-box fields are typed as the flexbox library's FlexboxLayout, so the ll_flex_box
    // and ll_ic_card_box views must be FlexboxLayouts or the lookup fails.
    target.mFlexboxLayout = Utils.findRequiredViewAsType(source, R.id.ll_flex_box, "field 'mFlexboxLayout'", FlexboxLayout.class);
    target.mICCardBoxLayout = Utils.findRequiredViewAsType(source, R.id.ll_ic_card_box, "field 'mICCardBoxLayout'", FlexboxLayout.class);
    target.ll_iot = Utils.findRequiredViewAsType(source, R.id.ll_iot, "field 'll_iot'", LinearLayout.class);
    target.ll_pass = Utils.findRequiredViewAsType(source, R.id.ll_pass, "field 'll_pass'", LinearLayout.class);
    target.ll_re_pass = Utils.findRequiredViewAsType(source, R.id.ll_re_pass, "field 'll_re_pass'", LinearLayout.class);
    target.ll_ic_card = Utils.findRequiredViewAsType(source, R.id.ll_ic_card, "field 'll_ic_card'", LinearLayout.class);
    target.ll_is_apply_ic = Utils.findRequiredViewAsType(source, R.id.ll_is_apply_ic, "field 'll_is_apply_ic'", LinearLayout.class);
    target.gb_is_apply = Utils.findRequiredViewAsType(source, R.id.gb_is_apply, "field 'gb_is_apply'", RadioGroup.class);
    target.tv_select = Utils.findRequiredViewAsType(source, R.id.tv_select, "field 'tv_select'", TextView.class);
    target.tvIotAccount = Utils.findRequiredViewAsType(source, R.id.tv_iot_account, "field 'tvIotAccount'", TextView.class);
    target.tvIotAccountPoint = Utils.findRequiredViewAsType(source, R.id.tv_iot_account_point, "field 'tvIotAccountPoint'", TextView.class);
    target.tvIotPass = Utils.findRequiredViewAsType(source, R.id.tv_iot_pass, "field 'tvIotPass'", TextView.class);
    target.tvIotPassPoint = Utils.findRequiredViewAsType(source, R.id.tv_iot_pass_point, "field 'tvIotPassPoint'", TextView.class);
    target.llICCardLayout = Utils.findRequiredViewAsType(source, R.id.ll_ic_card_type, "field 'llICCardLayout'", LinearLayout.class);
    target.mTvICCardTitle = Utils.findRequiredViewAsType(source, R.id.tv_ic_card, "field 'mTvICCardTitle'", TextView.class);
    // The company row, department row and save button all call the same onViewClicked and pass the
    // clicked view p0 on, so the handler receives which of the three was tapped.
    view = Utils.findRequiredView(source, R.id.ll_sel_company, "method 'onViewClicked'");
    viewSelCompany = view;
    // DebouncingOnClickListener suppresses repeated clicks in quick succession, so a rapid double
    // tap runs doClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_department, "method 'onViewClicked'");
    viewDepartment = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_save, "method 'onViewClicked'");
    viewSave = view;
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
    AddEditorUserActivity target = this.target;
    // A second unbind() throws IllegalStateException because the first call nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first; this null is what the check above detects on any later call.
    this.target = null;

    // Nulling the fields lets the activity drop its references to the view hierarchy.
    target.mEtName = null;
    target.mEtPhone = null;
    target.mEtEmail = null;
    target.mEtPass = null;
    target.mEtRePass = null;
    target.mTvCompany = null;
    target.mTvDepartment = null;
    target.mEtIOTAccount = null;
    target.mEtIOTPass = null;
    target.mEtICNum = null;
    target.mFlexboxLayout = null;
    target.mICCardBoxLayout = null;
    target.ll_iot = null;
    target.ll_pass = null;
    target.ll_re_pass = null;
    target.ll_ic_card = null;
    target.ll_is_apply_ic = null;
    target.gb_is_apply = null;
    target.tv_select = null;
    target.tvIotAccount = null;
    target.tvIotAccountPoint = null;
    target.tvIotPass = null;
    target.tvIotPassPoint = null;
    target.llICCardLayout = null;
    target.mTvICCardTitle = null;

    // The anonymous listeners hold the target, so they are detached from the saved views before
    // those views are released.
    viewSelCompany.setOnClickListener(null);
    viewSelCompany = null;
    viewDepartment.setOnClickListener(null);
    viewDepartment = null;
    viewSave.setOnClickListener(null);
    viewSave = null;
  }
}
