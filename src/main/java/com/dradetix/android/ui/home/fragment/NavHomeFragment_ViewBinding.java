/*
 * Binds NavHomeFragment's banner, menu grid and six tab views from a root view, and routes each
 * tab click to the fragment's OnClick. The constructor looks up each view by id and casts it to
 * its field type, treating every view as required. It keeps its own reference to each tab so
 * unbind can detach the listeners after the fragment's fields are cleared. A binding can be
 * unbound only once.
 */
package com.dradetix.android.ui.home.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dradetix.android.R;
import com.youth.banner.Banner;

public class NavHomeFragment_ViewBinding implements Unbinder {
  private NavHomeFragment target;

  /**
   * These tab references are kept apart from the fragment's fields, because unbind nulls those
   * fields first and still needs these views to remove their listeners.
   */
  private View viewTvWaste;

  private View viewTvHandle;

  private View viewTvCollect;

  private View viewTvTransport;

  private View viewTvMedicalWaste;

  private View viewTvMedicalWasteCollect;

  @UiThread
  public NavHomeFragment_ViewBinding(final NavHomeFragment target, View source) {
    this.target = target;

    View view;
    target.mBanner = Utils.findRequiredViewAsType(source, R.id.banner, "field 'mBanner'", Banner.class);
    view = Utils.findRequiredView(source, R.id.tv_waste, "field 'mTvWaste' and method 'OnClick'");
    target.mTvWaste = Utils.castView(view, R.id.tv_waste, "field 'mTvWaste'", TextView.class);
    viewTvWaste = view;
    // A DebouncingOnClickListener ignores a click that follows another debounced click too
    // closely, so a quick double tap on the tabs reaches OnClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_handle, "field 'mTvHandle' and method 'OnClick'");
    target.mTvHandle = Utils.castView(view, R.id.tv_handle, "field 'mTvHandle'", TextView.class);
    viewTvHandle = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_collect, "field 'mTvCollect' and method 'OnClick'");
    target.mTvCollect = Utils.castView(view, R.id.tv_collect, "field 'mTvCollect'", TextView.class);
    viewTvCollect = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.tv_transport, "field 'tvTransport' and method 'OnClick'");
    target.tvTransport = Utils.castView(view, R.id.tv_transport, "field 'tvTransport'", TextView.class);
    viewTvTransport = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_medical_waste, "field 'tvMedicalWaste' and method 'OnClick'");
    target.tvMedicalWaste = Utils.castView(view, R.id.tv_medical_waste, "field 'tvMedicalWaste'", TextView.class);
    viewTvMedicalWaste = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_medical_waste_collect, "field 'tvMedicalWasteCollect' and method 'OnClick'");
    target.tvMedicalWasteCollect = Utils.castView(view, R.id.tv_medical_waste_collect, "field 'tvMedicalWasteCollect'", TextView.class);
    viewTvMedicalWasteCollect = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    NavHomeFragment target = this.target;
    // target is cleared first, so a second unbind throws instead of touching views that are
    // already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBanner = null;
    target.mTvWaste = null;
    target.mTvHandle = null;
    target.mTvCollect = null;
    target.mRecyclerView = null;
    target.tvTransport = null;
    target.tvMedicalWaste = null;
    target.tvMedicalWasteCollect = null;

    // The listeners are removed so the tab views no longer call back into the fragment after
    // unbinding.
    viewTvWaste.setOnClickListener(null);
    viewTvWaste = null;
    viewTvHandle.setOnClickListener(null);
    viewTvHandle = null;
    viewTvCollect.setOnClickListener(null);
    viewTvCollect = null;
    viewTvTransport.setOnClickListener(null);
    viewTvTransport = null;
    viewTvMedicalWaste.setOnClickListener(null);
    viewTvMedicalWaste = null;
    viewTvMedicalWasteCollect.setOnClickListener(null);
    viewTvMedicalWasteCollect = null;
  }
}
