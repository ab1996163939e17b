/*
 * Extends TransferTicketDetails, and its getHwGenerateList returns its own hazardousWasteGenerates
 * list rather than the parent's field.
 */
package com.dradetix.android.entity;

import java.util.List;

public class TransferTicketApplyDetails extends TransferTicketDetails {

    private List<ProductWasteEntity> hazardousWasteGenerates;

    @Override
    public List<ProductWasteEntity> getHwGenerateList() {
        return hazardousWasteGenerates;
    }
}
