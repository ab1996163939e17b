/*
 * Describes an app update: a name/value type, integer version, download path, content text,
 * remark, time and app name.
 */
package com.dradetix.android.entity;

public class UpdateEntity {

    public Type updateType;
    public String remark;
    public String updateTime;
    public String path;
    public String content;
    /**
     * The version is an int, so compare it numerically rather than as text.
     */
    public int intVersion;
    public String appName;
    public String id;

    /**
     * This is a non-static inner class, so creating one directly needs an enclosing UpdateEntity.
     */
    public class Type {

        public String name;
        public String value;
    }
}
