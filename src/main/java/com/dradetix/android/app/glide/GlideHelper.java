/*
 * Static entry points that pass a Context or a support Fragment straight to Glide.with; the
 * Fragment form ties the returned RequestManager to that fragment's lifecycle.
 */
package com.dradetix.android.app.glide;

import android.content.Context;
import android.support.v4.app.Fragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;

/**
 * 图片加载入口
 */
public class GlideHelper {

    public static RequestManager with(Context context) {
        return Glide.with(context);
    }

    public static RequestManager with(Fragment fragment) {
        return Glide.with(fragment);
    }
}
