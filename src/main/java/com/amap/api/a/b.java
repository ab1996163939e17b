/*
 * Abstract base that keeps an OfflineMapActivity set through a(OfflineMapActivity), converts dip
 * to pixels from its density, and gives empty or default bodies for optional hooks.
 */
package com.amap.api.a;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.amap.api.maps.offlinemap.OfflineMapActivity;

public abstract class b {
	protected OfflineMapActivity a = null;
	public void a(OfflineMapActivity activity) {
		this.a = activity;
	}

	// Converts a dip value to pixels using the activity's screen density
	public int a(float dip) {
		if (this.a != null) {
			// At densityDpi 320 the scale is 2.0, so 10.3 dip becomes 20.6 + 0.5, truncated to 21
			// pixels.
			float scale = a.getResources().getDisplayMetrics().densityDpi / 160.0f;
			return (int) (dip * scale + 0.5f);
		}
		return (int) dip;
	}

	public abstract RelativeLayout b();

	public abstract void a();

	public abstract void c();

	public abstract void a(View view);

	public void a(Bundle bundle) {
		// Needs a(OfflineMapActivity) called first, or this throws NullPointerException.
		this.a.showScr();
	}

	public void f() {
	}

	public void g() {
	}

	public void h() {
	}

	public boolean e() {
		return true;
	}

	public void i() {
	}
}
