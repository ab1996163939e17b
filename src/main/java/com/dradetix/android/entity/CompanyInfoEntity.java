package com.dradetix.android.entity;

import java.util.List;

/**
 * <pre>
 *     desc   : 企业详情 实体
 * </pre>
 */

public class CompanyInfoEntity {

    //id
    public String id;

    //企业ID
    public String companyId;

    //状态
    public Status companyType;

    //所属行业id
    public String businessCategoryId;

    //所属行业
    public BusinessCategory businessCategoryValue;

    //所属分类id
    public String businessBranchId;

    //所属分类
    public BusinessCategory businessBranchValue;

    //年产生量(吨)
    public String annualOutput;

    //年收集量(吨)
    public String annualCollection;

    //年处置量(吨)
    public String annualDisposition;

    //联系人
    public String contactPerson;

    //联系电话
    public String contactNo;

    //邮编
    public String postcode;

    //地址
    public String companyAddress;

    //营业执照
    public String businessLicenseImg;

    //省
    public Region provinceArea;

    //市
    public Region cityArea;

    //县
    public Region countyArea;

    //法人
    public String legalPerson;

    //授权书
    public String authorizationLetterImg;

    //其他证书
    public String otherCertificateFiles;

    //平台认证状态
    public Status platformVerifyStatus;

    //平台认证时间
    public String platformVerifyTime;

    //平台认证描述
    public String platformVerifyMessage;

    //环保资质认证状态
    public Status epbVerifyStatus;

    //环保资质认证时间
    public String epbVerifyTime;

    //环保资质认证描述
    public String epbVerifyMessage;

    //相关业务
    public Status mainBusiness;

    //列表
    public List<CompanyTypeList> companyTypeList;

    //是否是固废
    public Status isSolidWaste;

    //是否自己使用
    public Status isSelfUse;

    //是否自己处理
    public Status isSelfHandle;

    //认证状态
    public String verifyStatus;

    //报错
    public String errMsg;

    //企业名字
    public String name;

    //创建时间
    public String createTime;

    //经度
    public String longitude;

    //纬度
    public String latitude;

    /**
     * This name/value pair is reused by every enum-like field here, such as companyType and the
     * verify states. verifyStatus is a plain String instead.
     */
    public class Status{

        //名称
        public String name;

        //值
        public String value;
    }

    /**
     * This is its own type, separate from CompanyEntity.Region, even though the fields match.
     */
    public class Region{
        //id
        public String id;

        //名称
        public String name;
    }

    /**
     * Unlike Status, the label here is held in value rather than name.
     */
    public class BusinessCategory{

        //id
        public String id;

        //名称
        public String value;
    }

    /**
     * Each entry carries its own company type as a Status pair. Like the other inner classes here
     * it is non-static.
     */
    public class CompanyTypeList{
        //id
        public String id;

        //状态
        public Status companyType;

    }

}
