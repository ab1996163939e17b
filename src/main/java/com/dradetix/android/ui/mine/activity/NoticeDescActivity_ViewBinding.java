/*
 * Looks up the six views that NoticeDescActivity displays and writes them into its fields. A
 * missing id or a wrong view type throws from the constructor, with the field name in the message.
 * unbind nulls the same fields and clears the target, so a second call throws
 * IllegalStateException. No click listeners are bound, so there is nothing else to detach.
 */
package com.dradetix.android.ui.mine.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dradetix.android.R;

public class NoticeDescActivity_ViewBinding implements Unbinder {
  private NoticeDescActivity target;

  @UiThread
  public NoticeDescActivity_ViewBinding(NoticeDescActivity target, View source) {
    this.target = target;

    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.img_type = Utils.findRequiredViewAsType(source, R.id.img_type, "field 'img_type'", ImageView.class);
    target.tv_notice_type = Utils.findRequiredViewAsType(source, R.id.tv_notice_type, "field 'tv_notice_type'", TextView.class);
    target.tv_time = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tv_time'", TextView.class);
    target.mWebView = Utils.findRequiredViewAsType(source, R.id.webview, "field 'mWebView'", WebView.class);
    // This field is bound in a different order from its declaration, which has no effect because
    // each lookup is independent.
    target.tv_send_company = Utils.findRequiredViewAsType(source, R.id.tv_send_company, "field 'tv_send_company'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NoticeDescActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_title = null;
    target.img_type = null;
    target.tv_notice_type = null;
    target.tv_time = null;
    target.mWebView = null;
    target.tv_send_company = null;
  }
}
