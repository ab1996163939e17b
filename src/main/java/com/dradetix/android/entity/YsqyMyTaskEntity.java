/*
 * Holds one task row: the applying company's id, name, area, address, contact and phone, the
 * receiving company id, ticket id, apply date, and name/value pairs for transfer type and outward
 * purpose.
 */
package com.dradetix.android.entity;

import com.dradetix.baseproject.app.PageModel;

public class YsqyMyTaskEntity extends PageModel {

    public String receiveCompanyId;
    public String transfeTicketId;
    /**
     * Both pairs use the nested Sataus class declared below.
     */
    public Sataus transferType;
    public Sataus outwardTransportPurpose;
    public String applyCompanyId;
    public String applyCompanyName;
    public String applyCompanyAreaId;
    public String applyCompanyAddress;
    public String applyCompanyInitiator;
    public String applyCompanyPhone;
    public String applyDate;
    public String id;

    /**
     * A non-static inner class, so building one directly needs an enclosing task instance.
     */
    public class Sataus {

        public String name;
        public String value;
    }
}
