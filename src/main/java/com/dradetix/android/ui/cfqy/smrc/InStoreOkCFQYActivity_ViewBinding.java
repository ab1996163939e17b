/*
 * Connects InStoreOkCFQYActivity's layout to its fields and routes clicks on the scan and home
 * rows to its onViewClicked. The constructor looks up each view in source by id and assigns it to
 * the target. It keeps the two clickable views so unbind can detach their listeners. unbind clears
 * every field and may run only once.
 */
package com.dradetix.android.ui.cfqy.smrc;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dradetix.android.R;

public class InStoreOkCFQYActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a second unbind is detected.
   */
  private InStoreOkCFQYActivity target;

  /**
   * Kept only so unbind can remove this row's click listener.
   */
  private View gotoQrView;

  /**
   * Kept only so unbind can remove this row's click listener.
   */
  private View gotoHomeView;

  @UiThread
  public InStoreOkCFQYActivity_ViewBinding(final InStoreOkCFQYActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws if the id is missing or the view has another type, naming the
    // field in the message.
    target.tvInstoreDate = Utils.findRequiredViewAsType(source, R.id.tv_instore_date, "field 'tvInstoreDate'", TextView.class);
    target.tvInstoreHuman = Utils.findRequiredViewAsType(source, R.id.tv_instore_human, "field 'tvInstoreHuman'", TextView.class);
    target.tvInstoreNum = Utils.findRequiredViewAsType(source, R.id.tv_instore_num, "field 'tvInstoreNum'", TextView.class);
    target.tvInstoreName = Utils.findRequiredViewAsType(source, R.id.tv_instore_name, "field 'tvInstoreName'", TextView.class);
    target.tvInstoreClass = Utils.findRequiredViewAsType(source, R.id.tv_instore_class, "field 'tvInstoreClass'", TextView.class);
    target.tvInstoreCode = Utils.findRequiredViewAsType(source, R.id.tv_instore_code, "field 'tvInstoreCode'", TextView.class);
    target.tvInstoreWeight = Utils.findRequiredViewAsType(source, R.id.tv_instore_weight, "field 'tvInstoreWeight'", TextView.class);
    target.tvInstoreOkHint = Utils.findRequiredViewAsType(source, R.id.tv_instore_ok_hint, "field 'tvInstoreOkHint'", TextView.class);
    // Fetched untyped, then cast, so the same instance is the field and the listener host.
    view = Utils.findRequiredView(source, R.id.ll_goto_qr, "field 'llGotoQr' and method 'onViewClicked'");
    target.llGotoQr = Utils.castView(view, R.id.ll_goto_qr, "field 'llGotoQr'", LinearLayout.class);
    gotoQrView = view;
    // The debouncing listener drops a repeat click arriving before the first is handled, so one
    // tap can't start two scans.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_goto_home, "field 'llGotoHome' and method 'onViewClicked'");
    target.llGotoHome = Utils.castView(view, R.id.ll_goto_home, "field 'llGotoHome'", LinearLayout.class);
    gotoHomeView = view;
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
    InStoreOkCFQYActivity target = this.target;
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
    target.tvInstoreOkHint = null;
    target.llGotoQr = null;
    target.llGotoHome = null;

    // Listeners are removed so the rows no longer reference the activity.
    gotoQrView.setOnClickListener(null);
    gotoQrView = null;
    gotoHomeView.setOnClickListener(null);
    gotoHomeView = null;
  }
}
