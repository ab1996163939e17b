/*
 * Connects the views of an AddJointApplyActivity layout to the activity's fields, sends clicks
 * from seven of them to the activity's single onViewClicked handler, and undoes both in unbind.
 * The constructor looks each view up by id under source, casts it to the field's type and assigns
 * it directly into the target. The seven clickable views are also kept in this object's own
 * fields, so unbind can detach their listeners after the target's fields are cleared. unbind has
 * to come after the constructor and may run only once; a second call throws.
 */
package com.dradetix.android.ui.cfqy.joint.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dradetix.android.R;

public class AddJointApplyActivity_ViewBinding implements Unbinder {
  /**
   * Activity that receives the views. unbind sets it to null, and that null also marks the binding
   * as already cleared.
   */
  private AddJointApplyActivity target;

  /**
   * Clickable views are held here rather than read back from the target, because unbind nulls the
   * target's fields before it removes the listeners.
   */
  private View viewLlWaste;

  private View viewLlPurpose;

  private View viewTvConfirm;

  private View viewLlSjcz;

  private View viewLlCompany;

  private View viewLlYspcf;

  private View viewLlYsdwmc;

  @UiThread
  public AddJointApplyActivity_ViewBinding(final AddJointApplyActivity target, View source) {
    this.target = target;

    // Reused for each clickable view: it is looked up as a plain View so the same instance can be
    // cast into the field, kept for unbind and given the listener.
    View view;
    target.tvSendCompanyName = Utils.findRequiredViewAsType(source, R.id.tv_send_company_name, "field 'tvSendCompanyName'", TextView.class);
    target.tvSendCompanyAddress = Utils.findRequiredViewAsType(source, R.id.tv_send_company_address, "field 'tvSendCompanyAddress'", TextView.class);
    target.etSendName = Utils.findRequiredViewAsType(source, R.id.et_send_name, "field 'etSendName'", EditText.class);
    target.etSendPhone = Utils.findRequiredViewAsType(source, R.id.et_send_phone, "field 'etSendPhone'", EditText.class);
    target.tvWaste = Utils.findRequiredViewAsType(source, R.id.tv_waste, "field 'tvWaste'", TextView.class);
    target.ivArrow = Utils.findRequiredViewAsType(source, R.id.iv_arrow, "field 'ivArrow'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.ll_waste, "field 'llWaste' and method 'onViewClicked'");
    target.llWaste = Utils.castView(view, R.id.ll_waste, "field 'llWaste'", LinearLayout.class);
    viewLlWaste = view;
    // ButterKnife's DebouncingOnClickListener ignores a further click until the current one has
    // been handled, so a quick double tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All seven handlers call the same method with the clicked view, so onViewClicked has to
        // tell them apart by the view's id.
        target.onViewClicked(p0);
      }
    });
    target.etWeight = Utils.findRequiredViewAsType(source, R.id.et_weight, "field 'etWeight'", EditText.class);
    target.tvPurpose = Utils.findRequiredViewAsType(source, R.id.tv_purpose, "field 'tvPurpose'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_purpose, "field 'llPurpose' and method 'onViewClicked'");
    target.llPurpose = Utils.castView(view, R.id.ll_purpose, "field 'llPurpose'", LinearLayout.class);
    viewLlPurpose = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvSjcz = Utils.findRequiredViewAsType(source, R.id.tv_sjcz, "field 'tvSjcz'", TextView.class);
    target.rbYes = Utils.findRequiredViewAsType(source, R.id.rb_yes, "field 'rbYes'", RadioButton.class);
    target.rbNo = Utils.findRequiredViewAsType(source, R.id.rb_no, "field 'rbNo'", RadioButton.class);
    target.rbGroup = Utils.findRequiredViewAsType(source, R.id.rb_group, "field 'rbGroup'", RadioGroup.class);
    target.tvYspcf = Utils.findRequiredViewAsType(source, R.id.tv_yspcf, "field 'tvYspcf'", TextView.class);
    target.etRemark = Utils.findRequiredViewAsType(source, R.id.et_remark, "field 'etRemark'", EditText.class);
    // tvConfirm is a TextView but is wired exactly like the row layouts and shares the same
    // handler.
    view = Utils.findRequiredView(source, R.id.tv_confirm, "field 'tvConfirm' and method 'onViewClicked'");
    target.tvConfirm = Utils.castView(view, R.id.tv_confirm, "field 'tvConfirm'", TextView.class);
    viewTvConfirm = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvReceiveCompany = Utils.findRequiredViewAsType(source, R.id.tv_receive_company, "field 'tvReceiveCompany'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_sjcz, "field 'llSjcz' and method 'onViewClicked'");
    target.llSjcz = Utils.castView(view, R.id.ll_sjcz, "field 'llSjcz'", LinearLayout.class);
    viewLlSjcz = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_company, "field 'llCompany' and method 'onViewClicked'");
    target.llCompany = Utils.castView(view, R.id.ll_company, "field 'llCompany'", LinearLayout.class);
    viewLlCompany = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_yspcf, "field 'llYspcf' and method 'onViewClicked'");
    target.llYspcf = Utils.castView(view, R.id.ll_yspcf, "field 'llYspcf'", LinearLayout.class);
    viewLlYspcf = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // llYspcfInfo gets no listener, so unbind needs no separate reference for it.
    target.llYspcfInfo = Utils.findRequiredViewAsType(source, R.id.ll_yspcf_info, "field 'llYspcfInfo'", LinearLayout.class);
    target.tvYsdwmc = Utils.findRequiredViewAsType(source, R.id.tv_ysdwmc, "field 'tvYsdwmc'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_ysdwmc, "field 'llYsdwmc' and method 'onViewClicked'");
    target.llYsdwmc = Utils.castView(view, R.id.ll_ysdwmc, "field 'llYsdwmc'", LinearLayout.class);
    viewLlYsdwmc = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvYsdwdz = Utils.findRequiredViewAsType(source, R.id.tv_ysdwdz, "field 'tvYsdwdz'", TextView.class);
    target.tvYsdwdq = Utils.findRequiredViewAsType(source, R.id.tv_ysdwdq, "field 'tvYsdwdq'", TextView.class);
    target.etJsy = Utils.findRequiredViewAsType(source, R.id.et_jsy, "field 'etJsy'", EditText.class);
    target.etYslxdh = Utils.findRequiredViewAsType(source, R.id.et_yslxdh, "field 'etYslxdh'", EditText.class);
    target.etYyy = Utils.findRequiredViewAsType(source, R.id.et_yyy, "field 'etYyy'", EditText.class);
    target.tvDlysxkz = Utils.findRequiredViewAsType(source, R.id.tv_dlysxkz, "field 'tvDlysxkz'", TextView.class);
    target.etCph = Utils.findRequiredViewAsType(source, R.id.et_cph, "field 'etCph'", EditText.class);
    target.etCx = Utils.findRequiredViewAsType(source, R.id.et_cx, "field 'etCx'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AddJointApplyActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Drops the activity's references to every bound view.
    target.tvSendCompanyName = null;
    target.tvSendCompanyAddress = null;
    target.etSendName = null;
    target.etSendPhone = null;
    target.tvWaste = null;
    target.ivArrow = null;
    target.llWaste = null;
    target.etWeight = null;
    target.tvPurpose = null;
    target.llPurpose = null;
    target.tvSjcz = null;
    target.rbYes = null;
    target.rbNo = null;
    target.rbGroup = null;
    target.tvYspcf = null;
    target.etRemark = null;
    target.tvConfirm = null;
    target.tvReceiveCompany = null;
    target.llSjcz = null;
    target.llCompany = null;
    target.llYspcf = null;
    target.llYspcfInfo = null;
    target.tvYsdwmc = null;
    target.llYsdwmc = null;
    target.tvYsdwdz = null;
    target.tvYsdwdq = null;
    target.etJsy = null;
    target.etYslxdh = null;
    target.etYyy = null;
    target.tvDlysxkz = null;
    target.etCph = null;
    target.etCx = null;

    // Each anonymous listener captured the activity, so it stays reachable from these views until
    // the listeners are removed through the references kept here.
    viewLlWaste.setOnClickListener(null);
    viewLlWaste = null;
    viewLlPurpose.setOnClickListener(null);
    viewLlPurpose = null;
    viewTvConfirm.setOnClickListener(null);
    viewTvConfirm = null;
    viewLlSjcz.setOnClickListener(null);
    viewLlSjcz = null;
    viewLlCompany.setOnClickListener(null);
    viewLlCompany = null;
    viewLlYspcf.setOnClickListener(null);
    viewLlYspcf = null;
    viewLlYsdwmc.setOnClickListener(null);
    viewLlYsdwmc = null;
  }
}
