/*
 * Holds one waste record: the creating company and user, category and code ids, ingredients and
 * features, handle, use and disposal types, source process, and public barcode, storage, region
 * and dispatcher fields. Two StatusEntity flags become booleans through getIsSelfHandle and
 * getIsSelfUse. The other private fields pass straight through get/set pairs. It implements
 * Serializable, so WasteCompanyEntity, StatusEntity and User must also be serializable for a
 * filled instance to serialize.
 */
package com.dradetix.android.entity;

import java.io.Serializable;

public class WasteInfoEntity implements Serializable {
    /**
     * Public, but callers usually read these flags through the boolean getters, which map a null
     * flag to false.
     */
    public StatusEntity isSelfHandle;
    public StatusEntity isSelfUse;

    /**
     * Both the company object and its separate createCompanyId are stored, and no code here checks
     * that they agree.
     */
    private WasteCompanyEntity createCompany;
    private String createCompanyId;
    private String hazardousIngredients;
    /**
     * handleType and useType have matching text in handleTypeDesc and useTypeDesc; nothing here
     * keeps each code and its text in step.
     */
    private String handleType;
    private String hazardousWasteFeature;
    private String useType;
    private String hazardousWasteCodeId;
    private String disposalType;
    private String createUserId;
    private String createTime;
    private String name;
    private String id;
    private String hazardousWasteCategoryId;
    private String sourceAndProductionProcess;

    public String code;// 废物代码
    public String sn;// 条形码
    public String regionName;// 分区名字
    public String storageName;// 贮存间名称
    /**
     * The User type here is whatever User class is visible in this package, since this class
     * declares no nested User.
     */
    public User user;// 调度员
    public String useTypeDesc;
    public String handleTypeDesc;
    public String wei;// 三方数据

    public WasteCompanyEntity getCreateCompany() {
        return createCompany;
    }

    public String getCreateCompanyId() {
        return createCompanyId;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getCreateUserId() {
        return createUserId;
    }

    public String getDisposalType() {
        return disposalType;
    }

    public String getHandleType() {
        return handleType;
    }

    public String getHazardousIngredients() {
        return hazardousIngredients;
    }

    public String getHazardousWasteCategoryId() {
        return hazardousWasteCategoryId;
    }

    public String getHazardousWasteCodeId() {
        return hazardousWasteCodeId;
    }

    public String getHazardousWasteFeature() {
        return hazardousWasteFeature;
    }

    public String getId() {
        return id;
    }

    public boolean getIsSelfHandle() {
        // True only when the flag's name is exactly "Y", case-sensitive; "N", "y" or a null flag
        // give false.
        return isSelfHandle == null ? false : isSelfHandle.getName().equals("Y");
    }

    public boolean getIsSelfUse() {
        // Same rule as getIsSelfHandle: only a name of exactly "Y" counts as true.
        return isSelfUse == null ? false : isSelfUse.getName().equals("Y");
    }

    public String getName() {
        return name;
    }

    public String getSourceAndProductionProcess() {
        return sourceAndProductionProcess;
    }

    public String getUseType() {
        return useType;
    }

    public void setCreateCompany(WasteCompanyEntity createCompany) {
        this.createCompany = createCompany;
    }

    public void setCreateCompanyId(String createCompanyId) {
        this.createCompanyId = createCompanyId;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setCreateUserId(String createUserId) {
        this.createUserId = createUserId;
    }

    public void setDisposalType(String disposalType) {
        this.disposalType = disposalType;
    }

    public void setHandleType(String handleType) {
        this.handleType = handleType;
    }

    public void setHazardousIngredients(String hazardousIngredients) {
        this.hazardousIngredients = hazardousIngredients;
    }

    public void setHazardousWasteCategoryId(String hazardousWasteCategoryId) {
        this.hazardousWasteCategoryId = hazardousWasteCategoryId;
    }

    public void setHazardousWasteCodeId(String hazardousWasteCodeId) {
        this.hazardousWasteCodeId = hazardousWasteCodeId;
    }

    public void setHazardousWasteFeature(String hazardousWasteFeature) {
        this.hazardousWasteFeature = hazardousWasteFeature;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSourceAndProductionProcess(String sourceAndProductionProcess) {
        this.sourceAndProductionProcess = sourceAndProductionProcess;
    }

    public void setUseType(String useType) {
        this.useType = useType;
    }

}
