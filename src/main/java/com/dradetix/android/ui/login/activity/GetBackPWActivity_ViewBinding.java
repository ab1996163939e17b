/*
 * Connects GetBackPWActivity's annotated fields to views found in the given root and routes clicks
 * on the code button, reset button and back area to onViewClicked. Each clickable view is also
 * kept here so unbind can remove its listener, and unbind clears the activity's fields and may run
 * only once.
 */
package com.dradetix.android.ui.login.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dradetix.android.R;
import com.dradetix.baseproject.widget.EditTextLogin;

public class GetBackPWActivity_ViewBinding implements Unbinder {
  private GetBackPWActivity target;

  private View verifyCodeView;

  private View resetView;

  private View backView;

  @UiThread
  public GetBackPWActivity_ViewBinding(GetBackPWActivity target, View source) {
    this.target = target;

    // Each lookup is required: a missing id, or a view of another type, fails here with a message
    // naming the field instead of leaving the field null.
    target.etlTel = Utils.findRequiredViewAsType(source, R.id.etl_tel, "field 'etlTel'", EditTextLogin.class);
    target.etlCode = Utils.findRequiredViewAsType(source, R.id.etl_code, "field 'etlCode'", EditTextLogin.class);
    View view;
    view = Utils.findRequiredView(source, R.id.tv_verify_code, "field 'tvVerifyCode' and method 'onViewClicked'");
    target.tvVerifyCode = Utils.castView(view, R.id.tv_verify_code, "field 'tvVerifyCode'", TextView.class);
    verifyCodeView = view;
    // DebouncingOnClickListener shares one enabled flag across all its instances and ignores
    // clicks until a posted runnable re-enables it, so near-simultaneous taps on these views reach
    // onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.etlNewPw = Utils.findRequiredViewAsType(source, R.id.etl_new_pw, "field 'etlNewPw'", EditTextLogin.class);
    target.etlNewPwAgain = Utils.findRequiredViewAsType(source, R.id.etl_new_pw_again, "field 'etlNewPwAgain'", EditTextLogin.class);
    view = Utils.findRequiredView(source, R.id.bt_resetpw, "field 'btResetpw' and method 'onViewClicked'");
    target.btResetpw = Utils.castView(view, R.id.bt_resetpw, "field 'btResetpw'", Button.class);
    resetView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_back, "field 'rlBack' and method 'onViewClicked'");
    target.rlBack = Utils.castView(view, R.id.rl_back, "field 'rlBack'", RelativeLayout.class);
    backView = view;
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
    GetBackPWActivity target = this.target;
    // target is cleared before the fields, so a repeated unbind throws instead of running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etlTel = null;
    target.etlCode = null;
    target.tvVerifyCode = null;
    target.etlNewPw = null;
    target.etlNewPwAgain = null;
    target.btResetpw = null;
    target.rlBack = null;

    // Removing the listeners drops the anonymous classes' references to target, whose fields were
    // nulled above.
    verifyCodeView.setOnClickListener(null);
    verifyCodeView = null;
    resetView.setOnClickListener(null);
    resetView = null;
    backView.setOnClickListener(null);
    backView = null;
  }
}
