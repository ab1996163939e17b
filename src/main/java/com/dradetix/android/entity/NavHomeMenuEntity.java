/*
 * Describes one home navigation menu entry with an icon resource id, a title and an optional
 * target class.
 */
package com.dradetix.android.entity;

/**
 * <pre>
 *     desc   : 导航 -> 菜单 实体
 * </pre>
 */

public class NavHomeMenuEntity {

    private int iconResId;
    private String title;
    /**
     * This is a raw Class, so any class can be stored here.
     */
    private Class clazz;

    /**
     * This constructor leaves clazz null, so getClazz returns null until setClazz is called.
     */
    public NavHomeMenuEntity(int iconResId, String title) {
        this.iconResId = iconResId;
        this.title = title;
    }

    public NavHomeMenuEntity(int iconResId, String title, Class clazz) {
        this.iconResId = iconResId;
        this.title = title;
        this.clazz = clazz;
    }

    public Class getClazz() {
        return clazz;
    }

    public int getIconResId() {
        return iconResId;
    }

    public String getTitle() {
        return title;
    }

    public void setClazz(Class clazz) {
        this.clazz = clazz;
    }

    public void setIconResId(int iconResId) {
        this.iconResId = iconResId;
    }

    public void setTitle(String title) {
        this.title = title;
    }
    
    
}
