/*
 * Converts dp to pixels with the screen density, rounding to the nearest pixel.
 */
package com.dradetix.baseproject.util;

import android.content.Context;

public class DensityUtils {

    public static int dpToPx(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
}
