/*
 * Shows a titled single-choice list dialog, or a toast when there is nothing to list.
 */
package com.dradetix.android.app.util;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

import com.dradetix.baseproject.util.ToastUtils;

public class DialogUtils {
    public static void showListDialog(Context context, String title, String[] items,
                                      DialogInterface.OnClickListener listener) {
        // Null and empty arrays both take the toast path, so the listener is never called for
        // them.
        if (null != items && items.length > 0) {
            new AlertDialog.Builder(context).setTitle(title)
                    .setItems(items, listener)
                    .create()
                    .show();
        } else {
            ToastUtils.show("请设置数据");
        }
    }
}
