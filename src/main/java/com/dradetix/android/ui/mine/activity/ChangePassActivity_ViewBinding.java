/*
 * Binds ChangePassActivity to its layout. The three password EditTexts are looked up as required
 * views and assigned into the activity. The save button gets a debouncing click listener that
 * calls onViewClicked() with no argument. Unbind clears those fields and detaches the listener,
 * and throws if called a second time.
 */
package com.dradetix.android.ui.mine.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dradetix.android.R;

public class ChangePassActivity_ViewBinding implements Unbinder {
  private ChangePassActivity target;

  /**
   * The save button has no activity field; this reference exists only so unbind can remove its
   * listener.
   */
  private View saveView;

  @UiThread
  public ChangePassActivity_ViewBinding(final ChangePassActivity target, View source) {
    this.target = target;

    View view;
    target.etOldPass = Utils.findRequiredViewAsType(source, R.id.et_old_pass, "field 'etOldPass'", EditText.class);
    target.etNewPass = Utils.findRequiredViewAsType(source, R.id.et_new_pass, "field 'etNewPass'", EditText.class);
    target.etReNewPass = Utils.findRequiredViewAsType(source, R.id.et_re_new_pass, "field 'etReNewPass'", EditText.class);
    // Looked up untyped because only a listener is attached here and no field needs a cast.
    view = Utils.findRequiredView(source, R.id.btn_save, "method 'onViewClicked'");
    saveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ChangePassActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etOldPass = null;
    target.etNewPass = null;
    target.etReNewPass = null;

    saveView.setOnClickListener(null);
    saveView = null;
  }
}
