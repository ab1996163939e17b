/*
 * Reads the "qr_code_content" extra that ScanHelper.onScanResult puts on the launched intent.
 */
package com.dradetix.android.app.util;

import android.content.Intent;

public class QrCodeUtils {

    public static String getQrCodeContent(Intent intent) {
        return intent.getStringExtra("qr_code_content");
    }
}
