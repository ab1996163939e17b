/*
 * Pageable, serializable monthly waste report row whose two getters shape data for display: one
 * supplies a fallback name when the reporting user is absent, the other passes the text weight
 * through NumberUtils.formatCoordinate.
 */
package com.dradetix.android.entity.report;

import com.dradetix.android.app.util.NumberUtils;
import com.dradetix.android.entity.User;
import com.dradetix.android.entity.WasteInfoEntity;
import com.dradetix.baseproject.app.PageModel;

import java.io.Serializable;

public class ReportWasteEntity extends PageModel implements Serializable {
    /**
     * 主键ID
     */
    public String id;
    /**
     * 上报用户信息
     */
    public User reportUser;
    /**
     * 月度上报TRANSPORT公司信息实体
     */
    public ReportCompanyEntity companyInfo;
    /**
     * 危废类别实体
     */
    public WasteInfoEntity hazardousWasteInfo;
    /**
     * 重量
     */
    public String weight;
    public String reportTime;
    public String createTime;

    /**
     * Returns the fixed text 未知 when reportUser is null, so a row without a user still shows a
     * name; a present user with a null realname still yields null.
     */
    public String getReportUserName() {
        return reportUser == null ? "未知" : reportUser.realname;

    }

    /**
     * Hides the raw weight string behind NumberUtils.formatCoordinate; code that needs the
     * unformatted text must read the field directly.
     */
    public String getWeight(){
        return NumberUtils.formatCoordinate(weight);
    }
}
