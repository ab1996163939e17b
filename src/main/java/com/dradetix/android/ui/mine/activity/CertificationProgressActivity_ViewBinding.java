/*
 * Binds the nine progress views of CertificationProgressActivity's layout, three icons and six
 * text lines, to the activity's fields by resource id, and clears them again in unbind(). Every
 * lookup is required, so the layout must contain each id with the matching view type.
 */
package com.dradetix.android.ui.mine.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dradetix.android.R;

public class CertificationProgressActivity_ViewBinding implements Unbinder {
  /**
   * Null after unbind(); that null makes a second unbind() throw.
   */
  private CertificationProgressActivity target;

  @UiThread
  public CertificationProgressActivity_ViewBinding(CertificationProgressActivity target,
      View source) {
    this.target = target;

    // Views are bound per step: img01 with the operate status and time, img02 with the
    // environmental ones, img03 with the final status and time.
    target.img01 = Utils.findRequiredViewAsType(source, R.id.img01, "field 'img01'", ImageView.class);
    target.tvOperateStatus = Utils.findRequiredViewAsType(source, R.id.tv_operate_status, "field 'tvOperateStatus'", TextView.class);
    target.tvOperateTime = Utils.findRequiredViewAsType(source, R.id.tv_operate_time, "field 'tvOperateTime'", TextView.class);
    target.img02 = Utils.findRequiredViewAsType(source, R.id.img02, "field 'img02'", ImageView.class);
    target.tvEnvironmentalStatus = Utils.findRequiredViewAsType(source, R.id.tv_environmental_status, "field 'tvEnvironmentalStatus'", TextView.class);
    target.tvEnvironmentalTime = Utils.findRequiredViewAsType(source, R.id.tv_environmental_time, "field 'tvEnvironmentalTime'", TextView.class);
    target.img03 = Utils.findRequiredViewAsType(source, R.id.img03, "field 'img03'", ImageView.class);
    target.tvStatus = Utils.findRequiredViewAsType(source, R.id.tv_status, "field 'tvStatus'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CertificationProgressActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // No listeners are bound in this class, so unbind only has to null the fields.
    target.img01 = null;
    target.tvOperateStatus = null;
    target.tvOperateTime = null;
    target.img02 = null;
    target.tvEnvironmentalStatus = null;
    target.tvEnvironmentalTime = null;
    target.img03 = null;
    target.tvStatus = null;
    target.tvTime = null;
  }
}
