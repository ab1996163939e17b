/*
 * Connects LoginActivity's four annotated views to the given root and forwards clicks on the login
 * button and the reset and register links to onViewClicked. The three clickable views are kept
 * here so unbind can detach their listeners after nulling the activity's fields; etlTel and
 * etlPassword are never touched here.
 */
package com.dradetix.android.ui.login.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dradetix.android.R;

public class LoginActivity_ViewBinding implements Unbinder {
  private LoginActivity target;

  private View loginView;

  private View gotoGetbackPwView;

  private View gotoRegisterView;

  @UiThread
  public LoginActivity_ViewBinding(LoginActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails with the quoted description if the id is missing, and castView fails
    // if the view is not a Button, so layout mismatches show up at bind time.
    view = Utils.findRequiredView(source, R.id.bt_login, "field 'btLogin' and method 'onViewClicked'");
    target.btLogin = Utils.castView(view, R.id.bt_login, "field 'btLogin'", Button.class);
    loginView = view;
    // All debouncing listeners share one flag, so a rapid second tap on any of these views is
    // ignored until the first click has been released.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_goto_getback_pw, "field 'tvGotoGetbackPw' and method 'onViewClicked'");
    target.tvGotoGetbackPw = Utils.castView(view, R.id.tv_goto_getback_pw, "field 'tvGotoGetbackPw'", TextView.class);
    gotoGetbackPwView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_goto_register, "field 'tvGotoRegister' and method 'onViewClicked'");
    target.tvGotoRegister = Utils.castView(view, R.id.tv_goto_register, "field 'tvGotoRegister'", TextView.class);
    gotoRegisterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mTvVersion = Utils.findRequiredViewAsType(source, R.id.tv_version, "field 'mTvVersion'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LoginActivity target = this.target;
    // Clearing target first makes a repeated unbind throw rather than touch the views again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btLogin = null;
    target.tvGotoGetbackPw = null;
    target.tvGotoRegister = null;
    target.mTvVersion = null;

    // Detaching the listeners releases the anonymous classes that hold target.
    loginView.setOnClickListener(null);
    loginView = null;
    gotoGetbackPwView.setOnClickListener(null);
    gotoGetbackPwView = null;
    gotoRegisterView.setOnClickListener(null);
    gotoRegisterView = null;
  }
}
