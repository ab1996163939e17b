/*
 * Holds a role as a public id, name and description.
 */
package com.dradetix.android.entity;

public class UserRolesEntity {

    public String name;
    public String description;
    public String id;
}
