/*
 * Wires PersonnelEditActivity's fields and clicks to the views under a given root. The constructor
 * looks up each required view by id, stores it in the activity's field, and routes clicks on the
 * position row, user row and save button to onViewClicked. It keeps its own references to those
 * three clickable views so that unbind can detach their listeners after clearing the activity's
 * fields.
 */
package com.dradetix.android.ui.ysqy.personnel;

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

public class PersonnelEditActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a second unbind call is detected.
   */
  private PersonnelEditActivity target;

  private View llTypeView;

  private View llCarStatusView;

  private View btnSaveView;

  @UiThread
  public PersonnelEditActivity_ViewBinding(final PersonnelEditActivity target, View source) {
    this.target = target;

    View view;
    // A required lookup fails with an exception naming the field when the id is missing or the
    // view has another type, rather than leaving the field null.
    target.etName = Utils.findRequiredViewAsType(source, R.id.et_name, "field 'etName'", EditText.class);
    target.etCarNo = Utils.findRequiredViewAsType(source, R.id.et_car_no, "field 'etCarNo'", EditText.class);
    target.etPhone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'etPhone'", EditText.class);
    target.tvType = Utils.findRequiredViewAsType(source, R.id.tv_type, "field 'tvType'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_type, "field 'llType' and method 'onViewClicked'");
    target.llType = Utils.castView(view, R.id.ll_type, "field 'llType'", LinearLayout.class);
    llTypeView = view;
    // The debouncing listener ignores further clicks until the current one has been handled, so a
    // quick double tap does not trigger onViewClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.etCertificate = Utils.findRequiredViewAsType(source, R.id.et_certificate, "field 'etCertificate'", EditText.class);
    target.etDriverType = Utils.findRequiredViewAsType(source, R.id.et_driver_type, "field 'etDriverType'", EditText.class);
    target.tvCarStatus = Utils.findRequiredViewAsType(source, R.id.tv_car_status, "field 'tvCarStatus'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_car_status, "field 'llCarStatus' and method 'onViewClicked'");
    target.llCarStatus = Utils.castView(view, R.id.ll_car_status, "field 'llCarStatus'", LinearLayout.class);
    llCarStatusView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The save button is bound only for its click; the activity has no field for it.
    view = Utils.findRequiredView(source, R.id.btn_save, "method 'onViewClicked'");
    btnSaveView = view;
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
    PersonnelEditActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etName = null;
    target.etCarNo = null;
    target.etPhone = null;
    target.tvType = null;
    target.llType = null;
    target.etCertificate = null;
    target.etDriverType = null;
    target.tvCarStatus = null;
    target.llCarStatus = null;

    // Detaching the listeners drops the anonymous classes that still reference the activity.
    llTypeView.setOnClickListener(null);
    llTypeView = null;
    llCarStatusView.setOnClickListener(null);
    llCarStatusView = null;
    btnSaveView.setOnClickListener(null);
    btnSaveView = null;
  }
}
