/*
 * Holds one monthly waste report row: reporting company and user, output, disposition, type and
 * dates. Only monthOutput is reshaped on the way out, through NumberUtils.formatCoordinate.
 */
package com.dradetix.android.entity;

import com.dradetix.android.app.util.NumberUtils;
import com.dradetix.baseproject.app.PageModel;

import java.io.Serializable;

/**
 * It is Serializable, so User and StatusEntity must also be serializable for a filled report to
 * serialize.
 */
public class WasteReportEntity extends PageModel implements Serializable {

    public String reportCompanyId;
    public String monthOutput;
    /**
     * Despite its name, this holds a User object, not an id string.
     */
    public User reportUserId;
    public String dispositionAndDisposition;
    public String modifyTime;
    public String id;
    public StatusEntity hazardousWasteType;
    public String createTime;
    public String reportYearMonth;

    /**
     * Returns formatted text; the raw monthOutput field stays as received.
     */
    public String getMonthOutput() {
        return NumberUtils.formatCoordinate(monthOutput);
    }
}
