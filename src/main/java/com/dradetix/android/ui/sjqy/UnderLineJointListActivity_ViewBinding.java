/*
 * Binds the total TextView of UnderLineJointListActivity. The constructor finds tv_total in the
 * given root view and assigns it to mTvTotal. unbind clears that field and the stored target, and
 * it may run only once.
 */
package com.dradetix.android.ui.sjqy;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dradetix.android.R;

public class UnderLineJointListActivity_ViewBinding  implements Unbinder {
    private UnderLineJointListActivity target;

    @UiThread
    public UnderLineJointListActivity_ViewBinding(UnderLineJointListActivity target, View source) {
        this.target = target;

        // ButterKnife's required lookup throws if the layout lacks tv_total or it is not a
        // TextView, naming the field in the message.
        target.mTvTotal = Utils.findRequiredViewAsType(source, R.id.tv_total,
                "field 'mTvTotal'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        UnderLineJointListActivity target = this.target;
        // A second unbind throws, since the first one set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTvTotal = null;
    }
}
