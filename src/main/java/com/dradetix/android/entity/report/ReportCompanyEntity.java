/*
 * Serializable company reference for monthly reports, carrying an id, a name and a separate
 * companyId.
 */
package com.dradetix.android.entity.report;

import java.io.Serializable;

/**
 * 月度上报TRANSPORT公司信息实体
 */
public class ReportCompanyEntity implements Serializable {
    /**
     * 公司id
     */
    public String id;
    /**
     * 公司名字
     */
    public String name;
    public String companyId;
}
