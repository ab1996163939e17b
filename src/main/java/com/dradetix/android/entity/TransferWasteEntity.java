/*
 * Ties one transferred waste generation record to an id and a transfer time. The nested
 * ProductWasteEntity and the id use get/set pairs, while outTime is a public field.
 */
package com.dradetix.android.entity;

import com.dradetix.baseproject.app.PageModel;

public class TransferWasteEntity extends PageModel {

    /**
     * The full generation record is nested here rather than referenced by id, so a caller reads
     * waste details through getHazardousWasteGenerate.
     */
    private ProductWasteEntity hazardousWasteGenerate;
    private String id;
    public String outTime;// 转移时间

    public ProductWasteEntity getHazardousWasteGenerate() {
        return hazardousWasteGenerate;
    }

    public String getId() {
        return id;
    }

    public void setHazardousWasteGenerate(
            ProductWasteEntity hazardousWasteGenerate) {
        this.hazardousWasteGenerate = hazardousWasteGenerate;
    }

    public void setId(String id) {
        this.id = id;
    }


}
