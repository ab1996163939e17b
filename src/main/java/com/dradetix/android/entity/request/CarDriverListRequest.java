/*
 * Filter for listing drivers by name and type; the constructors let callers set neither, only the
 * name, or both.
 */
package com.dradetix.android.entity.request;

public class CarDriverListRequest {
    public String name;
    public String type;

    public CarDriverListRequest(){
    }

    public CarDriverListRequest(String name) {
        this.name = name;
    }

    public CarDriverListRequest(String name, String type) {
        this.name = name;
        this.type = type;
    }
}
