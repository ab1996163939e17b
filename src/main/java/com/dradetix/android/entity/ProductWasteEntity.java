/*
 * Carries one generated hazardous-waste item with its category, nested waste info, packing,
 * storage location, linked generation record and creating company. Some fields are private and go
 * through getters and setters, while many others are public. weight is stored as a double but read
 * back as a trimmed string. getCreateCompanyName and isHaveHazardousWasteGenerateId cover a
 * missing creating company and a missing linked record.
 */
package com.dradetix.android.entity;

import android.text.TextUtils;

import com.dradetix.android.app.util.NumberUtils;
import com.dradetix.baseproject.app.PageModel;

import java.io.Serializable;
import java.util.List;

/**
 * <pre>
 *     desc   : 产品单品信息
 * </pre>
 */

public class ProductWasteEntity extends PageModel implements Serializable {

    private String id;
    private String hazardousWasteName;
    private WasteCategoryEntity hazardousWasteCategory;
    private String linkman;
    private String applyCompanyName;
    /**
     * The selection flag lives on the item itself and starts false.
     */
    public boolean checked; // 是否选中
    private String createTime;
    /**
     * Because weight is a primitive double, a missing value is 0.0 rather than null.
     */
    private double weight;
    /*** 危废信息 */
    private Info hazardousWasteInfo;

    /*** 单品编号 */
    public String transferTicketCode;
    //*** 联单ID */
    public String transfeTicketId;
    /*** 入库人 */
    public String inUser;
    /*** 入库时间 */
    public String inTime;
    /*** 规格 */
    public String specificationFirst;
    /*** 包装类型 */
    public StatusEntity packingType;
    /*** 危废代码ID */
    public String hazardousWasteCodeId;
    /*** 危废代码 */
    public String hazardousWasteCode;
    /*** 关联的产废记录 */
    public ProductWasteEntity hazardousWasteGenerate;
    /*** 暂存区 */
    public RegionListEntity storageRegion;
    /*** 暂存数据行 */
    public StorageDetailEntity storage;
    /*** 出库时间 */
    public String outTime;
    /*** 创建单位 */
    public Company createCompany;


    /**
     * Info must be Serializable because the outer entity holds it. hazardousWasteCategoryId has a
     * getter but no setter here, so it is filled only by deserialization.
     */
    public static class Info implements Serializable {

        /***
         *
         危废类别ID
         */
        private String hazardousWasteCategoryId;

        /***
         *
         危废代码ID
         */
        private String hazardousWasteCodeId;

        /***
         *
         危废来源类型
         */
        private String hazardousWasteSourceType;

        /***
         *
         危废ID
         */
        private String id;

        /***
         *
         危废名称
         */
        private String name;

        /*** 形态 */
        public StatusEntity form;

        /*** 危废特性 */
        public List<StatusEntity> hazardousWasteFeatures;

        public String getHazardousWasteCategoryId() {
            return hazardousWasteCategoryId;
        }

        public String getHazardousWasteCodeId() {
            return hazardousWasteCodeId;
        }

        public String getHazardousWasteSourceType() {
            return hazardousWasteSourceType;
        }

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public void setHazardousWasteCodeId(String hazardousWasteCodeId) {
            this.hazardousWasteCodeId = hazardousWasteCodeId;
        }

        public void setHazardousWasteSourceType(String hazardousWasteSourceType) {
            this.hazardousWasteSourceType = hazardousWasteSourceType;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setName(String name) {
            this.name = name;
        }
    }

    /**
     * Both companyId and id are kept, but getCreateCompanyName reads only name.
     */
    public static class Company implements Serializable {
        /*** 单位id */
        public String companyId;
        /*** 单位ID */
        public String id;
        /*** 单位名称 */
        public String name;
    }


    public String getId() {
        return id;
    }

    public String getHazardousWasteName() {
        return hazardousWasteName;
    }

    public WasteCategoryEntity getHazardousWasteCategory() {
        return hazardousWasteCategory;
    }

    public String getLinkman() {
        return linkman;
    }

    public String getApplyCompanyName() {
        return applyCompanyName;
    }

    public String getCreateTime() {
        return createTime;
    }

    /**
     * String.valueOf gives "2.5" for 2.5 and "3.0" for 3.0, and gives exponent form such as
     * "1.0E-4" for values below 0.001. That text is then passed to NumberUtils.stripTrailingZeros.
     */
    public String getWeight() {
        return NumberUtils.stripTrailingZeros(String.valueOf(weight));
    }

    public Info getHazardousWasteInfo() {
        return hazardousWasteInfo;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setHazardousWasteName(String hazardousWasteName) {
        this.hazardousWasteName = hazardousWasteName;
    }

    public void setHazardousWasteCategory(WasteCategoryEntity hazardousWasteCategory) {
        this.hazardousWasteCategory = hazardousWasteCategory;
    }

    public void setLinkman(String linkman) {
        this.linkman = linkman;
    }

    public void setApplyCompanyName(String applyCompanyName) {
        this.applyCompanyName = applyCompanyName;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setWeight(double weight) {
        this.weight = weight;
    }

    public void setHazardousWasteInfo(Info hazardousWasteInfo) {
        this.hazardousWasteInfo = hazardousWasteInfo;
    }


    public String getCreateCompanyName() {
        // Returns "未知" when there is no creating company. An existing company with no name still
        // returns null.
        return createCompany == null ? "未知" : createCompany.name;
    }

    public boolean isHaveHazardousWasteGenerateId() {
        // Returns true only when a linked record exists and its id is non-empty. For example, a
        // linked record whose id is "" gives false. The private id of the linked record is
        // readable here because it is the same class.
        return hazardousWasteGenerate != null && !TextUtils.isEmpty(hazardousWasteGenerate.id);
    }
}
