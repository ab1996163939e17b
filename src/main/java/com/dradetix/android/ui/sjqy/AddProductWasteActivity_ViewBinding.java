/*
 * Connects AddProductWasteActivity to its layout through ButterKnife helpers. mTvDate, mTvStorage
 * and mCbAll are looked up by id and stored on the activity. Clicks on four views (date, storage,
 * waste name and confirm) all go to the activity's onClick, which switches on the view id. unbind
 * reverses this once by clearing the fields and listeners; a second call throws.
 */
package com.dradetix.android.ui.sjqy;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dradetix.android.R;

public class AddProductWasteActivity_ViewBinding implements Unbinder {
  private AddProductWasteActivity target;

  /**
   * Kept only so unbind can detach the listeners; tvWasteNameView and tvConfirmView have no
   * activity field.
   */
  private View tvDateView;
  private View tvStorageView;
  private View tvWasteNameView;
  private View tvConfirmView;

  @UiThread
  public AddProductWasteActivity_ViewBinding(final AddProductWasteActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.tv_date, "field 'mTvDate' and method 'onClick'");
    target.mTvDate = Utils.castView(view, R.id.tv_date, "field 'mTvDate'", TextView.class);
    tvDateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_storage, "field 'mTvStorage' and method 'onClick'");
    target.mTvStorage = Utils.castView(view, R.id.tv_storage, "field 'mTvStorage'", TextView.class);
    tvStorageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // No click listener is set on mCbAll here; the activity attaches its own checked-change
    // listener in initView.
    target.mCbAll = Utils.findRequiredViewAsType(source, R.id.cb_all, "field 'mCbAll'", CheckBox.class);
    // Bound only as a click target, so findRequiredView is used without a cast.
    view = Utils.findRequiredView(source, R.id.tv_waste_name, "method 'onClick'");
    tvWasteNameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_confirm, "method 'onClick'");
    tvConfirmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AddProductWasteActivity target = this.target;
    // A null target means unbind already ran.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvDate = null;
    target.mTvStorage = null;
    target.mCbAll = null;

    // Detaching the listeners drops the anonymous listeners' hold on target.
    tvDateView.setOnClickListener(null);
    tvDateView = null;
    tvStorageView.setOnClickListener(null);
    tvStorageView = null;
    tvWasteNameView.setOnClickListener(null);
    tvWasteNameView = null;
    tvConfirmView.setOnClickListener(null);
    tvConfirmView = null;
  }
}
