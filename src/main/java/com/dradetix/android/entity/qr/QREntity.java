/*
 * Holds one scanned code record with its weight kept as text; getWeiStrKG formats that text
 * through NumberUtils.parseAndFormat and appends KG.
 */
package com.dradetix.android.entity.qr;

import com.dradetix.android.app.util.NumberUtils;

import java.io.Serializable;

public class QREntity implements Serializable {
    public String id;
    public String op;
    public String sn;
    public String time;
    /**
     * 重量
     */
    public String wei;

    public String getWeiStrKG() {
        return NumberUtils.parseAndFormat(wei) + "KG";
    }

}
