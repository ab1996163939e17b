/*
 * Hides the soft keyboard for an activity through the input method service.
 */
package com.dradetix.android.ui.ysqy;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public class KeyboardUtils {

    public static void hideKeyboard(Activity context) {

        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm == null) {
            return;
        }

        View view = context.getCurrentFocus();
        if (view == null) {
            // With nothing focused, a fresh unattached View stands in so a window token can still
            // be taken.
            view = new View(context);
        }

        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    private static int lastState;
}
