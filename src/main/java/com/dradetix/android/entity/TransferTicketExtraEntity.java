/*
 * Holds transfer-ticket totals as a count and a double weight sum.
 */
package com.dradetix.android.entity;

import com.dradetix.android.app.util.NumberUtils;

public class TransferTicketExtraEntity {

    public int sumNum;
    public double sumWeight;

    /**
     * The double goes to text through String.valueOf, for example 3.5 becomes "3.5", and then
     * through NumberUtils.formatCoordinate.
     */
    public String getSumWeight() {
        return NumberUtils.formatCoordinate(String.valueOf(sumWeight));
    }
}
