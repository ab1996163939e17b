/*
 * Looks up the gesture thumbnail, the gesture view and the tips text in source, and stores them in
 * SetGestureLockActivity's fields. unbind nulls those fields and the target. No listeners are
 * attached here; the activity registers its own gesture callback in initView.
 */
package com.dradetix.android.ui.mine.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dradetix.android.R;
import com.wangnan.library.GestureLockThumbnailView;
import com.wangnan.library.GestureLockView;

public class SetGestureLockActivity_ViewBinding implements Unbinder {
    private SetGestureLockActivity target;

    @UiThread
    public SetGestureLockActivity_ViewBinding(SetGestureLockActivity target, View source) {
        this.target = target;
        // Each lookup throws if its id is missing or the view is not of the given class, so the
        // layout must provide all three.
        target.mGestureLockThumbnailView = Utils.findRequiredViewAsType(source, R.id.gl_tv, "field 'mGestureLockThumbnailView'", GestureLockThumbnailView.class);
        target.mGestureLockView = Utils.findRequiredViewAsType(source, R.id.glv, "field 'mGestureLockView'", GestureLockView.class);
        target.mTextView = Utils.findRequiredViewAsType(source, R.id.tv_tips, "field 'mTextView'", TextView.class);

    }

    @Override
    @CallSuper
    public void unbind() {
        SetGestureLockActivity target = this.target;
        // Guards against a second unbind, since target is cleared on the line below.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.mGestureLockThumbnailView = null;
        target.mGestureLockView = null;
        target.mTextView = null;
    }

}
