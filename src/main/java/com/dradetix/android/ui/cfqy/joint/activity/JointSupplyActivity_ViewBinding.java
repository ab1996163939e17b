/*
 * Connects JointSupplyActivity to its layout. The constructor looks up each view by id, stores it
 * in the activity's field and gives the four clickable views a debounced listener that calls the
 * activity's onViewClicked. unbind reverses this by clearing every field and listener. It works
 * only once, because a second call finds target already null and throws IllegalStateException.
 */
package com.dradetix.android.ui.cfqy.joint.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dradetix.android.R;

public class JointSupplyActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind. The null check at the start of unbind uses it to detect a repeated
   * call.
   */
  private JointSupplyActivity target;

  /**
   * The clickable views are kept here so that unbind can remove their listeners after the activity
   * fields have been cleared.
   */
  private View handleWayView;
  private View uploadView;
  private View deleteView;
  private View saveView;

  /**
   * Each required lookup fails with an error naming the field when the layout lacks the id or the
   * view has another type. A layout change therefore breaks the binding at bind time, not later.
   */
  @UiThread
  public JointSupplyActivity_ViewBinding(JointSupplyActivity target, View source) {
    this.target = target;

    View view;
    target.mEtCompanyNameTransport = Utils.findRequiredViewAsType(source, R.id.et_company_name_transport, "field 'mEtCompanyNameTransport'", EditText.class);
    target.mEtCompanyAddressTransport = Utils.findRequiredViewAsType(source, R.id.et_company_address_transport, "field 'mEtCompanyAddressTransport'", EditText.class);
    target.mEtTransportUser = Utils.findRequiredViewAsType(source, R.id.et_transport_user, "field 'mEtTransportUser'", EditText.class);
    target.mEtTransportPhone = Utils.findRequiredViewAsType(source, R.id.et_transport_phone, "field 'mEtTransportPhone'", EditText.class);
    target.mEtSendUser = Utils.findRequiredViewAsType(source, R.id.et_send_user, "field 'mEtSendUser'", EditText.class);
    target.mEtTransportCard = Utils.findRequiredViewAsType(source, R.id.et_transport_card, "field 'mEtTransportCard'", EditText.class);
    target.mEtCarNum = Utils.findRequiredViewAsType(source, R.id.et_car_num, "field 'mEtCarNum'", EditText.class);
    target.mEtCarType = Utils.findRequiredViewAsType(source, R.id.et_car_type, "field 'mEtCarType'", EditText.class);
    target.mEtTransportWeight = Utils.findRequiredViewAsType(source, R.id.et_transport_weight, "field 'mEtTransportWeight'", EditText.class);
    target.mEtCompanyNameHandle = Utils.findRequiredViewAsType(source, R.id.et_company_name_handle, "field 'mEtCompanyNameHandle'", EditText.class);
    target.mEtCompanyAddressHandle = Utils.findRequiredViewAsType(source, R.id.et_company_address_handle, "field 'mEtCompanyAddressHandle'", EditText.class);
    target.mEtReceiveUser = Utils.findRequiredViewAsType(source, R.id.et_receive_user, "field 'mEtReceiveUser'", EditText.class);
    target.mEtHandlePhone = Utils.findRequiredViewAsType(source, R.id.et_handle_phone, "field 'mEtHandlePhone'", EditText.class);
    target.mEtWasteCard = Utils.findRequiredViewAsType(source, R.id.et_waste_card, "field 'mEtWasteCard'", EditText.class);
    // A view that is both a field and a click target is found once, cast to its field type, stored
    // for unbind and given a listener. The id of the clicked view then selects the case in
    // onViewClicked.
    view = Utils.findRequiredView(source, R.id.tv_handle_way, "field 'mTvHandleWay' and method 'onViewClicked'");
    target.mTvHandleWay = Utils.castView(view, R.id.tv_handle_way, "field 'mTvHandleWay'", TextView.class);
    handleWayView = view;
    // The debouncing listener drops taps that arrive in quick succession, so a double tap on save
    // does not send two requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mEtReceiveWeight = Utils.findRequiredViewAsType(source, R.id.et_receive_weight, "field 'mEtReceiveWeight'", EditText.class);
    view = Utils.findRequiredView(source, R.id.iv_upload, "field 'mIvUpload' and method 'onViewClicked'");
    target.mIvUpload = Utils.castView(view, R.id.iv_upload, "field 'mIvUpload'", ImageView.class);
    uploadView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_delete, "field 'mIvDelete' and method 'onViewClicked'");
    target.mIvDelete = Utils.castView(view, R.id.iv_delete, "field 'mIvDelete'", ImageView.class);
    deleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_save, "field 'mBtSave' and method 'onViewClicked'");
    target.mBtSave = Utils.castView(view, R.id.bt_save, "field 'mBtSave'", Button.class);
    saveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  /**
   * Subclasses that override this must call it, as the CallSuper annotation requires.
   */
  @Override
  @CallSuper
  public void unbind() {
    JointSupplyActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this, every bound field in the activity is null, so code that runs after unbind must
    // not touch them.
    target.mEtCompanyNameTransport = null;
    target.mEtCompanyAddressTransport = null;
    target.mEtTransportUser = null;
    target.mEtTransportPhone = null;
    target.mEtSendUser = null;
    target.mEtTransportCard = null;
    target.mEtCarNum = null;
    target.mEtCarType = null;
    target.mEtTransportWeight = null;
    target.mEtCompanyNameHandle = null;
    target.mEtCompanyAddressHandle = null;
    target.mEtReceiveUser = null;
    target.mEtHandlePhone = null;
    target.mEtWasteCard = null;
    target.mTvHandleWay = null;
    target.mEtReceiveWeight = null;
    target.mIvUpload = null;
    target.mIvDelete = null;
    target.mBtSave = null;

    // Removing the listeners stops the kept views from holding a reference that leads back to the
    // activity.
    handleWayView.setOnClickListener(null);
    handleWayView = null;
    uploadView.setOnClickListener(null);
    uploadView = null;
    deleteView.setOnClickListener(null);
    deleteView = null;
    saveView.setOnClickListener(null);
    saveView = null;
  }
}
