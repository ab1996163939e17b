/*
 * Holds one transfer-ticket row as a flat set of public fields covering the applying, transporting
 * and receiving companies, waste details and dates. Transfer type, outward purpose, status and
 * packing way are nested name/value Status pairs. The only logic is getHazardousWasteWeight, which
 * formats the raw weight string through NumberUtils.formatCoordinate.
 */
package com.dradetix.android.entity;

import com.dradetix.android.app.util.NumberUtils;
import com.dradetix.baseproject.app.PageModel;

public class YsqyTransferTickesEntity extends PageModel {

    public String transportCompanyName;
    public String hazardousWasteDisposeWay;
    /**
     * Within this class, Status resolves to the nested class below, not to any same-named type in
     * the package.
     */
    public Status transferType;
    public String hazardousWasteBusinessLicense;
    public String transportCompanyId;
    public String receiveCompanyPhone;
    public String transportCompanyAddress;
    public String transportCompanyDriverPhone;
    public Status outwardTransportPurpose;
    /**
     * The ticket id field keeps this spelling, matching transfeTicketId in TransferTicketDetails
     * and YsqyMyTaskEntity.
     */
    public String transfeTicketId;
    public String applyCompanyId;
    public String applyCompanyName;
    public String applyCompanyAreaId;
    public String applyCompanyAddress;
    public String createTime;
    public String applyCompanyInitiator;
    public String applyCompanyPhone;
    public String receiveCompanyId;
    public String receiveCompanyName;
    public String transportCompanyCarNumber;
    public String transportCompanyDriver;
    public String applyDate;
    public String receiveCompanyAddress;
    public String transportCertificateNumber;
    public String hazardousWasteDisposeWayDesc;
    public String id;
    public Status status;
    public String transportCompanyCarType;
    public Status hazardousWastePackingWay;
    /**
     * Holds the raw weight text; read it through getHazardousWasteWeight for the formatted form.
     */
    public String hazardousWasteWeight;
    public String transportCompanySupercargo;
    public String receiveCompanyPerson;


    public String transportCompanyCarId;// 车辆id
    public String hazardousWasteCategoryId; // 危废类别id
    public String hazardousWasteCodeId; // 危废编码id
    public String transportCompanyTransportDate;// 转移日期
    public String hazardousWasteName;// 品名


    /**
     * Unlike TransferTicketDetails, this getter does not treat empty input specially, so null or
     * "" go straight to the formatter.
     */
    public String getHazardousWasteWeight() {
        return NumberUtils.formatCoordinate(hazardousWasteWeight);
    }

    /**
     * A non-static inner class, so building one directly needs an enclosing ticket instance.
     */
    public class Status {

        public String name;
        public String value;
    }
}
