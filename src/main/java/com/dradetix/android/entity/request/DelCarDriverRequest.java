/*
 * Carries a driver id and an isDelete flag; the constructor takes the id first, then the flag.
 */
package com.dradetix.android.entity.request;

public class DelCarDriverRequest {
    public String isDelete;
    public String id;

    public DelCarDriverRequest(String id, String isDelete) {
        this.id = id;
        this.isDelete = isDelete;
    }
}
