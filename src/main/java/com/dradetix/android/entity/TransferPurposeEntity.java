/*
 * Holds one transfer purpose as a public name/value pair of strings.
 */
package com.dradetix.android.entity;

public class TransferPurposeEntity {

    public String value;
    public String name;
}
