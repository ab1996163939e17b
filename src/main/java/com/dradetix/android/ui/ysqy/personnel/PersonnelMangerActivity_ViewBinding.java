/*
 * Binds the search EditText of PersonnelMangerActivity from a source view and clears it again on
 * unbind. A missing et_name view makes binding fail, and unbind may run only once, since a second
 * call throws.
 */
package com.dradetix.android.ui.ysqy.personnel;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dradetix.android.R;

public class PersonnelMangerActivity_ViewBinding implements Unbinder {
  private PersonnelMangerActivity target;

  @UiThread
  public PersonnelMangerActivity_ViewBinding(PersonnelMangerActivity target, View source) {
    this.target = target;

    target.etName = Utils.findRequiredViewAsType(source, R.id.et_name, "field 'etName'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PersonnelMangerActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etName = null;
  }
}
