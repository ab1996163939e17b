/*
 * Connects InStoreInfoCFQYActivity's layout to its fields and routes clicks on the two picker rows
 * and the commit button to its onViewClicked. The constructor looks up every view in source by id
 * and assigns it to the target. It keeps the three clickable views so unbind can detach their
 * listeners. unbind clears every field and reference and may run only once.
 */
package com.dradetix.android.ui.cfqy.smrc;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dradetix.android.R;

public class InStoreInfoCFQYActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a second unbind is detected.
   */
  private InStoreInfoCFQYActivity target;

  /**
   * Kept only so unbind can remove this row's click listener.
   */
  private View chooseStoreView;

  /**
   * Kept only so unbind can remove this row's click listener.
   */
  private View chooseAreaView;

  /**
   * Kept only so unbind can remove the commit button's click listener.
   */
  private View commitView;

  @UiThread
  public InStoreInfoCFQYActivity_ViewBinding(final InStoreInfoCFQYActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws if the id is missing or the view has another type; the quoted
    // text names the field in that message.
    target.tvInstoreDate = Utils.findRequiredViewAsType(source, R.id.tv_instore_date, "field 'tvInstoreDate'", TextView.class);
    target.tvInstoreHuman = Utils.findRequiredViewAsType(source, R.id.tv_instore_human, "field 'tvInstoreHuman'", TextView.class);
    target.tvInstoreNum = Utils.findRequiredViewAsType(source, R.id.tv_instore_num, "field 'tvInstoreNum'", TextView.class);
    target.tvInstoreName = Utils.findRequiredViewAsType(source, R.id.tv_instore_name, "field 'tvInstoreName'", TextView.class);
    target.tvInstoreClass = Utils.findRequiredViewAsType(source, R.id.tv_instore_class, "field 'tvInstoreClass'", TextView.class);
    target.tvInstoreCode = Utils.findRequiredViewAsType(source, R.id.tv_instore_code, "field 'tvInstoreCode'", TextView.class);
    target.tvInstoreWeight = Utils.findRequiredViewAsType(source, R.id.tv_instore_weight, "field 'tvInstoreWeight'", TextView.class);
    // Clickable views are fetched untyped first and then cast, so the same View instance serves as
    // the field and as the listener host.
    view = Utils.findRequiredView(source, R.id.ll_choose_store, "field 'llChooseStore' and method 'onViewClicked'");
    target.llChooseStore = Utils.castView(view, R.id.ll_choose_store, "field 'llChooseStore'", LinearLayout.class);
    chooseStoreView = view;
    // The debouncing listener drops a repeat click that arrives before the first is handled, which
    // guards against a double submission from the commit button.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvChooseStore = Utils.findRequiredViewAsType(source, R.id.tv_choose_store, "field 'tvChooseStore'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_choose_area, "field 'llChooseArea' and method 'onViewClicked'");
    target.llChooseArea = Utils.castView(view, R.id.ll_choose_area, "field 'llChooseArea'", LinearLayout.class);
    chooseAreaView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvChooseArea = Utils.findRequiredViewAsType(source, R.id.tv_choose_area, "field 'tvChooseArea'", TextView.class);
    view = Utils.findRequiredView(source, R.id.bt_instore_commit, "field 'btInstoreCommit' and method 'onViewClicked'");
    target.btInstoreCommit = Utils.castView(view, R.id.bt_instore_commit, "field 'btInstoreCommit'", Button.class);
    commitView = view;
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
    InStoreInfoCFQYActivity target = this.target;
    // A second call throws, since target was nulled by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvInstoreDate = null;
    target.tvInstoreHuman = null;
    target.tvInstoreNum = null;
    target.tvInstoreName = null;
    target.tvInstoreClass = null;
    target.tvInstoreCode = null;
    target.tvInstoreWeight = null;
    target.llChooseStore = null;
    target.tvChooseStore = null;
    target.llChooseArea = null;
    target.tvChooseArea = null;
    target.btInstoreCommit = null;

    // Listeners are removed so the views stop holding a reference to the activity through them.
    chooseStoreView.setOnClickListener(null);
    chooseStoreView = null;
    chooseAreaView.setOnClickListener(null);
    chooseAreaView = null;
    commitView.setOnClickListener(null);
    commitView = null;
  }
}
