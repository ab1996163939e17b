/*
 * Holds one transfer ticket: the applying, transporting and receiving companies, waste ids, name,
 * amount and weight, status, system flag, outward purpose, temporary count and weight, and many
 * public contact and transport fields. Several getters reshape values on the way out: empty amount
 * becomes "0", weights pass through NumberUtils.formatCoordinate, and missing status or purpose
 * become placeholder text. getIsBackout and getIsRepairJoint derive their booleans from the status
 * name and the IsSystemEntity flag. TransferTicketApplyDetails overrides getHwGenerateList, so
 * callers should read the list through that getter rather than assume it returns this class's
 * field.
 */
package com.dradetix.android.entity;

import android.text.TextUtils;

import com.dradetix.android.app.util.NumberUtils;
import com.dradetix.baseproject.app.PageModel;

import java.io.Serializable;
import java.util.List;

public class TransferTicketDetails extends PageModel implements Serializable {
    private String applyCompanyName;
    private String createTime;
    private String hazardousWasteAmount;
    private String hazardousWasteCategoryId;
    private String hazardousWasteCodeId;
    private String hazardousWasteName;
    private String hazardousWasteWeight;
    /**
     * On a TransferTicketApplyDetails instance, getHwGenerateList returns the subclass list
     * instead, while setHwGenerateList still writes this field.
     */
    private List<ProductWasteEntity> hwGenerateList;
    private String id;
    private IsSystemEntity isSystem;
    private ProductWastePurposeEntity outwardTransportPurpose;
    private String receiveCompanyName;
    private StatusEntity status;
    /**
     * Primitives default to 0 and 0.0 when the source carries no value, so the temporary count and
     * weight are never null.
     */
    private int temporaryNum;
    private double temporaryWeight;
    /**
     * The field name differs from its accessors, getTransferTicketId and setTransferTicketId.
     */
    private String transfeTicketId;
    private String transportCompanyName;

    public String applyCompanyInitiator;// 申请单位联系人
    public String applyCompanyPhone;// 申请单位联系电话
    public String transportCompanyCarNumber;// 运输车牌号码
    public String transportCompanyAddress;// 运输单位地址
    public String transportCertificateNumber;// 运输单位危废经营许可证编号
    public String transportCompanyDriver;// 运输公司驾驶员
    public String transportCompanyDriverPhone;// 运输公司驾驶员电话
    public String transportCompanySupercargo;// 随车押运人
    public String transportCompanyCarType;// 实际运输工具/型号
    public String receiveCompanyAddress;// 接收单位详细地址
    public String receiveCompanyPerson;// 接收联系人
    public String receiveCompanyPhone;// 接收单位联系电话
    public StatusEntity isApplyTransfer;// 是否申请外部转移
    public StatusEntity isTransferHandle;// 是否委托处理单位
    public String hazardousWasteDisposeWay;// 处理方式
    public String hazardousWasteDisposeWayDesc;// 处理方式描述
    public String hazardousWasteBusinessLicense;// 危废经营许可证
    /**
     * This public field is separate from hazardousWasteWeight; getHazardousWasteWeight reads only
     * the private field.
     */
    public String hazardous_waste_weight;// 危废估计重量
    public String filePath;// 联单文件路径
    public String remark;// 备注


    public String getApplyCompanyName() {
        return applyCompanyName;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getHazardousWasteAmount() {
        // Null and empty both map to "0", so "" gives "0" and "12" gives "12".
        return TextUtils.isEmpty(hazardousWasteAmount) ? "0" : hazardousWasteAmount;
    }

    public String getHazardousWasteCategoryId() {
        return hazardousWasteCategoryId;
    }

    public String getHazardousWasteCodeId() {
        return hazardousWasteCodeId;
    }

    public String getHazardousWasteName() {
        return hazardousWasteName;
    }

    public String getHazardousWasteWeight() {
        // Null or empty gives "" without calling the formatter; any other text goes to
        // NumberUtils.formatCoordinate.
        return TextUtils.isEmpty(hazardousWasteWeight)
                ?
                ""
                :
                NumberUtils.formatCoordinate(hazardousWasteWeight);
    }

    public List<ProductWasteEntity> getHwGenerateList() {
        return hwGenerateList;
    }

    public String getId() {
        return id;
    }

    /**
     * True only when the status name equals exactly "APPLY"; a null status gives a null name and
     * so false.
     */
    public boolean getIsBackout() {
        return getStatusName() != null && "APPLY".equals(getStatusName());
    }

    /**
     * True in two cases: the status is DISPOSAL_AND_WAREHOUSE and isSystem reports isYES_Name, or
     * isSystem reports isN0_Name and the status is LOADING. With a null isSystem both cases fail,
     * so, for example, status LOADING with no isSystem gives false.
     */
    public boolean getIsRepairJoint() {
        //Y:转运并处置
        boolean isA = !TextUtils.isEmpty(getStatusName())
                &&
                "DISPOSAL_AND_WAREHOUSE".equals(getStatusName());
        // A missing isSystem counts as false for both flags, so no null reaches IsSystemEntity.
        boolean isB = getIsSystem() == null ? false : getIsSystem().isYES_Name();
        //N：转运和处置分离
        boolean isC = getIsSystem() == null ? false : getIsSystem().isN0_Name();
        boolean isD = !TextUtils.isEmpty(getStatusName())
                && "LOADING".equals(getStatusName());
        return (isA && isB) || (isC && isD);
    }

    public IsSystemEntity getIsSystem() {
        return isSystem;
    }

    public String getOutwardTransportPurposeValue() {
        // Returns the purpose's value, not its name, and the placeholder "未知" when the purpose is
        // absent.
        return outwardTransportPurpose == null ? "未知" : outwardTransportPurpose.value;
    }

    public String getReceiveCompanyName() {
        return receiveCompanyName;
    }

    public StatusEntity getStatus() {
        return status;
    }

    public String getStatusName() {
        // Returns null, not a placeholder, when status is absent; both boolean getters above rely
        // on this.
        return status == null ? null : status.getName();
    }

    public String getStatusValue() {
        // Unlike getStatusName, this returns the placeholder "未知状态" for a missing status, so
        // display code gets no null.
        return status == null ? "未知状态" : status.getValue();
    }

    public int getTemporaryNum() {
        return temporaryNum;
    }

    public String getTemporaryWeight() {
        // The concatenation uses Double.toString, so 12.5 arrives as "12.5" and 0.0 as "0.0",
        // while values of 10^7 or more arrive in exponent form such as "1.0E7" before formatting.
        return NumberUtils.formatCoordinate("" + temporaryWeight);
    }

    public String getTransferTicketId() {
        return transfeTicketId;
    }

    public String getTransportCompanyName() {
        return transportCompanyName;
    }

    public void setApplyCompanyName(String applyCompanyName) {
        this.applyCompanyName = applyCompanyName;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setHazardousWasteAmount(String hazardousWasteAmount) {
        this.hazardousWasteAmount = hazardousWasteAmount;
    }

    public void setHazardousWasteCategoryId(String hazardousWasteCategoryId) {
        this.hazardousWasteCategoryId = hazardousWasteCategoryId;
    }

    public void setHazardousWasteCodeId(String hazardousWasteCodeId) {
        this.hazardousWasteCodeId = hazardousWasteCodeId;
    }

    public void setHazardousWasteName(String hazardousWasteName) {
        this.hazardousWasteName = hazardousWasteName;
    }

    public void setHazardousWasteWeight(String hazardousWasteWeight) {
        this.hazardousWasteWeight = hazardousWasteWeight;
    }

    public void setHwGenerateList(List<ProductWasteEntity> hwGenerateList) {
        this.hwGenerateList = hwGenerateList;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setReceiveCompanyName(String receiveCompanyName) {
        this.receiveCompanyName = receiveCompanyName;
    }

    public void setStatus(StatusEntity status) {
        this.status = status;
    }

    public void setTemporaryNum(int temporaryNum) {
        this.temporaryNum = temporaryNum;
    }

    public void setTemporaryWeight(double temporaryWeight) {
        this.temporaryWeight = temporaryWeight;
    }

    public void setTransferTicketId(String transfeTicketId) {
        this.transfeTicketId = transfeTicketId;
    }

    public void setTransportCompanyName(String transportCompanyName) {
        this.transportCompanyName = transportCompanyName;
    }

}
