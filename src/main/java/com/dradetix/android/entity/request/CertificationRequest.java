/*
 * Company certification request carrying business details, an address with province, city and
 * county references, annual figures, image and file references, and the verification statuses.
 */
package com.dradetix.android.entity.request;

public class CertificationRequest {
    public String companyId;
    /**
     * Area reference sent as an object holding just an id.
     */
    public static class Region {
        public String id;
        public Region(String id){
            this.id = id;
        }
    }
    public Region countyArea;
    public Region provinceArea;
    public Region cityArea;
    public String postcode;
    public String isSelfUse;
    public String annualOutput;
    public String annualDisposition;
    public String annualCollection;
    public String isSelfHandle;
    public String companyType;
    public String name;
    public String legalPerson;
    public String registeredCapital;
    public String contactPerson;
    public String contactNo;
    public String companyAddress;
    public String latitude;
    public String longitude;
    public String mainBusiness;
    public String businessCategoryId;
    public String isSolidWaste;
    public String businessBranchId;
    /**
     * isBranch and isDeleted default to N, so a request built without setting them goes out as a
     * non-branch, not-deleted company.
     */
    public String isBranch = "N";
    public String isDeleted = "N";
    public String parentId;
    public String id;
    public String businessLicenseImg;
    public String authorizationLetterImg;
    public String otherCertificateFiles;
    //ACCREDIT-待审核 SUCCESS-认证通过 FAIL-认证失败
    public String epbVerifyStatus;
    public String platformVerifyStatus;
}
