/*
 * Wires LocusActivity's map, seek bar, play button and time labels to views found by id in the
 * source view, and routes play-button clicks to onViewClick. The play view is kept in imgPlayView
 * so that unbind can detach its listener after nulling the activity's fields. Unbind may run once;
 * a second call throws IllegalStateException because the target is already null.
 */
package com.dradetix.android.ui.ysqy.locus;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.amap.api.maps.MapView;
import com.dradetix.android.R;

public class LocusActivity_ViewBinding implements Unbinder {
  private LocusActivity target;

  private View imgPlayView;

  @UiThread
  public LocusActivity_ViewBinding(final LocusActivity target, View source) {
    this.target = target;

    target.mMapView = Utils.findRequiredViewAsType(source, R.id.mapView, "field 'mMapView'", MapView.class);
    target.see_bar = Utils.findRequiredViewAsType(source, R.id.see_bar, "field 'see_bar'", SeekBar.class);
    View view;
    view = Utils.findRequiredView(source, R.id.img_play, "field 'imgPlay' and method 'onViewClick'");
    target.imgPlay = Utils.castView(view, R.id.img_play, "field 'imgPlay'", ImageView.class);
    imgPlayView = view;
    // DebouncingOnClickListener filters out repeated clicks fired in quick succession, so rapid
    // taps do not call onViewClick several times.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick();
      }
    });
    target.tvStartTime = Utils.findRequiredViewAsType(source, R.id.tv_start_time, "field 'tvStartTime'", TextView.class);
    target.tvUseTime = Utils.findRequiredViewAsType(source, R.id.tv_use_time, "field 'tvUseTime'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LocusActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mMapView = null;
    target.see_bar = null;
    target.imgPlay = null;
    target.tvStartTime = null;
    target.tvUseTime = null;

    // Removing the listener drops the view's reference to the activity after unbind.
    imgPlayView.setOnClickListener(null);
    imgPlayView = null;
  }
}
