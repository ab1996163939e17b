/*
 * Wraps one YsqyTransferTickesEntity in a public field that the constructor sets.
 */
package com.dradetix.android.ui.ysqy.event;

import com.dradetix.android.entity.YsqyTransferTickesEntity;

public class TransferTicketEvent {
    public YsqyTransferTickesEntity ticket;

    public TransferTicketEvent(YsqyTransferTickesEntity ticket_) {
        ticket = ticket_;
    }
}
