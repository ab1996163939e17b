/*
 * Wires a CertificationSubmitActivity to its inflated layout. The constructor looks up each
 * required view under the given source view and assigns it straight into the activity's fields. It
 * also attaches debouncing click listeners to nine views, and every one of them calls the
 * activity's single onViewClicked(View). Those nine clicked views are also kept in this object's
 * own fields so that unbind can later detach their listeners. Construction must happen on the UI
 * thread once the layout exists. Unbind works exactly once: it nulls every activity field set here
 * and then removes the listeners.
 */
package com.dradetix.android.ui.mine.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dradetix.android.R;
import com.dradetix.android.ui.widget.view.DrawableTextView;

/**
 * Implements Unbinder, so whoever holds this object releases all of the activity's view references
 * through a single unbind call.
 */
public class CertificationSubmitActivity_ViewBinding implements Unbinder {
  /**
   * Activity that receives the bindings; it is null after unbind, and that is how a second unbind
   * call is detected.
   */
  private CertificationSubmitActivity target;

  /**
   * Kept only so that unbind can clear the click listener on the company-type row; the eight view
   * fields below follow the same pattern for their own clickable views.
   */
  private View companyTypeView;

  private View industryTypeView;

  private View industryTypeSonView;

  private View companyProvinceView;

  private View companyCityView;

  private View companyAreaView;

  private View wasteBusinessView;

  private View downloadView;

  private View submitView;

  /**
   * Every lookup is required. Utils throws IllegalStateException, naming the field from the quoted
   * description, when an id is absent from source or the view is not of the requested class. So a
   * layout change that drops or retypes any of these ids fails here at bind time, not later with a
   * null field.
   */
  @UiThread
  public CertificationSubmitActivity_ViewBinding(final CertificationSubmitActivity target,
      View source) {
    this.target = target;

    // Scratch variable reused for each view that needs both an activity field and a click
    // listener.
    View view;
    // Field-only bindings: these views are assigned to the activity but receive no listener from
    // this class.
    target.tvCompanyType = Utils.findRequiredViewAsType(source, R.id.tv_company_type, "field 'tvCompanyType'", TextView.class);
    target.etCompanyName = Utils.findRequiredViewAsType(source, R.id.et_company_name, "field 'etCompanyName'", EditText.class);
    target.tvIndustryType = Utils.findRequiredViewAsType(source, R.id.tv_industry_type, "field 'tvIndustryType'", TextView.class);
    target.tvIndustryTypeSon = Utils.findRequiredViewAsType(source, R.id.tv_industry_type_son, "field 'tvIndustryTypeSon'", TextView.class);
    target.etCompanyPerson = Utils.findRequiredViewAsType(source, R.id.et_company_person, "field 'etCompanyPerson'", EditText.class);
    target.tvCompanyProvince = Utils.findRequiredViewAsType(source, R.id.tv_company_province, "field 'tvCompanyProvince'", TextView.class);
    target.tvCompanyCity = Utils.findRequiredViewAsType(source, R.id.tv_company_city, "field 'tvCompanyCity'", TextView.class);
    target.tvCompanyArea = Utils.findRequiredViewAsType(source, R.id.tv_company_area, "field 'tvCompanyArea'", TextView.class);
    target.etAddress = Utils.findRequiredViewAsType(source, R.id.et_address, "field 'etAddress'", EditText.class);
    target.etPostCode = Utils.findRequiredViewAsType(source, R.id.et_postcode, "field 'etPostCode'", EditText.class);
    // The et_LatLng id is looked up as a TextView, so the layout may declare any TextView subclass
    // there, but anything else makes the cast fail.
    target.etLatLng = Utils.findRequiredViewAsType(source, R.id.et_LatLng, "field 'etLatLng'", TextView.class);
    target.etCreditCode = Utils.findRequiredViewAsType(source, R.id.et_credit_code, "field 'etCreditCode'", EditText.class);
    target.etContacts = Utils.findRequiredViewAsType(source, R.id.et_contacts, "field 'etContacts'", EditText.class);
    target.etMobile = Utils.findRequiredViewAsType(source, R.id.et_mobile, "field 'etMobile'", EditText.class);
    target.tvWasteBusiness = Utils.findRequiredViewAsType(source, R.id.tv_waste_business, "field 'tvWasteBusiness'", TextView.class);
    target.etProduceWaste = Utils.findRequiredViewAsType(source, R.id.et_produce_waste, "field 'etProduceWaste'", EditText.class);
    target.etDisposalWaste = Utils.findRequiredViewAsType(source, R.id.et_disposal_waste, "field 'etDisposalWaste'", EditText.class);
    target.etCollectWaste = Utils.findRequiredViewAsType(source, R.id.et_collect_waste, "field 'etCollectWaste'", EditText.class);
    target.gbHaveWaste = Utils.findRequiredViewAsType(source, R.id.gb_have_waste, "field 'gbHaveWaste'", RadioGroup.class);
    target.gbIsSelf = Utils.findRequiredViewAsType(source, R.id.gb_is_self, "field 'gbIsSelf'", RadioGroup.class);
    target.tvTips = Utils.findRequiredViewAsType(source, R.id.tv_tips, "field 'tvTips'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.tvTipsEntrust = Utils.findRequiredViewAsType(source, R.id.tv_tips_entrust, "field 'tvTipsEntrust'", TextView.class);
    target.recyclerViewEntrust = Utils.findRequiredViewAsType(source, R.id.recyclerView_entrust, "field 'recyclerViewEntrust'", RecyclerView.class);
    target.tvTipsOther = Utils.findRequiredViewAsType(source, R.id.tv_tips_other, "field 'tvTipsOther'", TextView.class);
    target.recyclerViewOther = Utils.findRequiredViewAsType(source, R.id.recyclerView_other, "field 'recyclerViewOther'", RecyclerView.class);
    target.rlProduceWaste = Utils.findRequiredViewAsType(source, R.id.rl_produce_waste, "field 'rlProduceWaste'", RelativeLayout.class);
    target.rlDisposalWaste = Utils.findRequiredViewAsType(source, R.id.rl_disposal_waste, "field 'rlDisposalWaste'", RelativeLayout.class);
    target.rlCollectWaste = Utils.findRequiredViewAsType(source, R.id.rl_collect_waste, "field 'rlCollectWaste'", RelativeLayout.class);
    // The description names both the field and the method because this view serves both.
    // findRequiredView returns an untyped View, so the same instance can be cast for the field and
    // also receive the listener.
    view = Utils.findRequiredView(source, R.id.ll_company_type, "field 'llCompanyType' and method 'onViewClicked'");
    target.llCompanyType = Utils.castView(view, R.id.ll_company_type, "field 'llCompanyType'", LinearLayout.class);
    // Stored before the listener is attached so that unbind has a handle to detach it.
    companyTypeView = view;
    // DebouncingOnClickListener drops clicks that arrive while an earlier click is still being
    // debounced, so a fast double tap reaches onViewClicked only once. The anonymous listener
    // captures target, which is why unbind must detach it.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All nine listeners forward the clicked view to this same method, so onViewClicked has to
        // tell them apart, for example by the view's id.
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_industry_type, "field 'llIndustryType' and method 'onViewClicked'");
    target.llIndustryType = Utils.castView(view, R.id.ll_industry_type, "field 'llIndustryType'", LinearLayout.class);
    industryTypeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_industry_type_son, "field 'llIndustryTypeSon' and method 'onViewClicked'");
    target.llIndustryTypeSon = Utils.castView(view, R.id.ll_industry_type_son, "field 'llIndustryTypeSon'", LinearLayout.class);
    industryTypeSonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_company_province, "field 'llCompanyProvince' and method 'onViewClicked'");
    target.llCompanyProvince = Utils.castView(view, R.id.ll_company_province, "field 'llCompanyProvince'", LinearLayout.class);
    companyProvinceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_company_city, "field 'llCompanyCity' and method 'onViewClicked'");
    target.llCompanyCity = Utils.castView(view, R.id.ll_company_city, "field 'llCompanyCity'", LinearLayout.class);
    companyCityView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_company_area, "field 'llCompanyArea' and method 'onViewClicked'");
    target.llCompanyArea = Utils.castView(view, R.id.ll_company_area, "field 'llCompanyArea'", LinearLayout.class);
    companyAreaView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The address row is bound only as a field and gets no click listener, unlike the rows around
    // it.
    target.llCompanyAddress = Utils.findRequiredViewAsType(source, R.id.ll_company_address, "field 'llCompanyAddress'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.ll_waste_business, "field 'llWasteBusiness' and method 'onViewClicked'");
    target.llWasteBusiness = Utils.castView(view, R.id.ll_waste_business, "field 'llWasteBusiness'", LinearLayout.class);
    wasteBusinessView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvProduceWaste = Utils.findRequiredViewAsType(source, R.id.tv_produce_waste, "field 'tvProduceWaste'", TextView.class);
    target.tvDisposalWaste = Utils.findRequiredViewAsType(source, R.id.tv_disposal_waste, "field 'tvDisposalWaste'", TextView.class);
    target.tvCollectWaste = Utils.findRequiredViewAsType(source, R.id.tv_collect_waste, "field 'tvCollectWaste'", TextView.class);
    target.rbHaveWaste = Utils.findRequiredViewAsType(source, R.id.rb_have_waste, "field 'rbHaveWaste'", RadioButton.class);
    target.rbNoHaveWaste = Utils.findRequiredViewAsType(source, R.id.rb_no_have_waste, "field 'rbNoHaveWaste'", RadioButton.class);
    target.rbIsSelf = Utils.findRequiredViewAsType(source, R.id.rb_is_self, "field 'rbIsSelf'", RadioButton.class);
    target.rbNoIsSelf = Utils.findRequiredViewAsType(source, R.id.rb_no_is_self, "field 'rbNoIsSelf'", RadioButton.class);
    target.rbCzIsSelf = Utils.findRequiredViewAsType(source, R.id.rb_cz_is_self, "field 'rbCzIsSelf'", RadioButton.class);
    target.rbCzNoIsSelf = Utils.findRequiredViewAsType(source, R.id.rb_cz_no_is_self, "field 'rbCzNoIsSelf'", RadioButton.class);
    target.gbCzIsSelf = Utils.findRequiredViewAsType(source, R.id.gb_cz_is_self, "field 'gbCzIsSelf'", RadioGroup.class);
    // The download view is cast to the app's DrawableTextView, so the layout must declare that
    // widget class, or a subclass of it, for this id.
    view = Utils.findRequiredView(source, R.id.tv_download, "field 'tvDownload' and method 'onViewClicked'");
    target.tvDownload = Utils.castView(view, R.id.tv_download, "field 'tvDownload'", DrawableTextView.class);
    downloadView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The submit button follows the same field-plus-listener pattern, with its view stored in
    // submitView for unbind.
    view = Utils.findRequiredView(source, R.id.btn_submit, "field 'btnSubmit' and method 'onViewClicked'");
    target.btnSubmit = Utils.castView(view, R.id.btn_submit, "field 'btnSubmit'", Button.class);
    submitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  /**
   * Releases everything the constructor set up; a second call throws IllegalStateException because
   * target is already null.
   */
  @Override
  @CallSuper
  public void unbind() {
    // The target is copied to a local and the field is nulled first, so the guard trips on any
    // repeat call while the rest of the method can still reach the activity.
    CertificationSubmitActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this, the activity no longer holds any bound view, and activity code that touches
    // these fields will see null.
    target.tvCompanyType = null;
    target.etCompanyName = null;
    target.tvIndustryType = null;
    target.tvIndustryTypeSon = null;
    target.etCompanyPerson = null;
    target.tvCompanyProvince = null;
    target.tvCompanyCity = null;
    target.tvCompanyArea = null;
    target.etAddress = null;
    target.etPostCode = null;
    target.etLatLng = null;
    target.etCreditCode = null;
    target.etContacts = null;
    target.etMobile = null;
    target.tvWasteBusiness = null;
    target.etProduceWaste = null;
    target.etDisposalWaste = null;
    target.etCollectWaste = null;
    target.gbHaveWaste = null;
    target.gbIsSelf = null;
    target.tvTips = null;
    target.recyclerView = null;
    target.tvTipsEntrust = null;
    target.recyclerViewEntrust = null;
    target.tvTipsOther = null;
    target.recyclerViewOther = null;
    target.rlProduceWaste = null;
    target.rlDisposalWaste = null;
    target.rlCollectWaste = null;
    target.llCompanyType = null;
    target.llIndustryType = null;
    target.llIndustryTypeSon = null;
    target.llCompanyProvince = null;
    target.llCompanyCity = null;
    target.llCompanyArea = null;
    target.llCompanyAddress = null;
    target.llWasteBusiness = null;
    target.tvProduceWaste = null;
    target.tvDisposalWaste = null;
    target.tvCollectWaste = null;
    target.rbHaveWaste = null;
    target.rbNoHaveWaste = null;
    target.rbIsSelf = null;
    target.rbNoIsSelf = null;
    target.rbCzIsSelf = null;
    target.rbCzNoIsSelf = null;
    target.gbCzIsSelf = null;
    target.tvDownload = null;
    target.btnSubmit = null;

    // Detaching each listener drops the view's reference to the anonymous listener, and through it
    // to the activity; the stored view reference is then released too.
    companyTypeView.setOnClickListener(null);
    companyTypeView = null;
    industryTypeView.setOnClickListener(null);
    industryTypeView = null;
    industryTypeSonView.setOnClickListener(null);
    industryTypeSonView = null;
    companyProvinceView.setOnClickListener(null);
    companyProvinceView = null;
    companyCityView.setOnClickListener(null);
    companyCityView = null;
    companyAreaView.setOnClickListener(null);
    companyAreaView = null;
    wasteBusinessView.setOnClickListener(null);
    wasteBusinessView = null;
    downloadView.setOnClickListener(null);
    downloadView = null;
    submitView.setOnClickListener(null);
    submitView = null;
  }
}
