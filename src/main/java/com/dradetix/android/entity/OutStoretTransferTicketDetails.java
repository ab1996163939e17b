/*
 * Pairs a transfer ticket's details with the generated waste items that belong to it, exposed
 * through plain getters and setters.
 */
package com.dradetix.android.entity;

import java.util.List;

/**
 * <pre>
 *     desc   : 联系单信息 实体
 * </pre>
 */

public class OutStoretTransferTicketDetails {
    /*** 联单信息 */
    private TransferTicketDetails transferTicket;
    /*** 联系单重量/联系单ID */
    private List<ProductWasteEntity> hazardousWasteGenerateList;

    /**
     * Returns the field itself, so a caller's changes to the list are seen by this object. It is
     * null until set or deserialized.
     */
    public List<ProductWasteEntity> getHazardousWasteGenerateList() {
        return hazardousWasteGenerateList;
    }

    public TransferTicketDetails getTransferTicket() {
        return transferTicket;
    }

    public void setHazardousWasteGenerateList(List<ProductWasteEntity> hazardousWasteGenerateList) {
        this.hazardousWasteGenerateList = hazardousWasteGenerateList;
    }

    public void setTransferTicket(TransferTicketDetails transferTicket) {
        this.transferTicket = transferTicket;
    }
}
