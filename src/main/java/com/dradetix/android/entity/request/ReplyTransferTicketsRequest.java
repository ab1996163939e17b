/*
 * Reply to a transfer ticket naming the assigned car, driver and escort along with a status and
 * message, all set in one constructor.
 */
package com.dradetix.android.entity.request;

public class ReplyTransferTicketsRequest {
    public String id;
    public String replyMessage;
    /**
     * 车辆id
     */
    public String transportCompanyCarId;
    //接受运输方- 驾驶员
    public String transportCompanyDriver;
    //接受运输方- 押运员
    public String transportCompanySupercargo;
    /**
     * 回复状态
     */
    public String status;

    /**
     * Arguments run id, car id, driver, escort, status, then replyMessage last, unlike the field
     * order where replyMessage follows id; since all are strings, a swapped argument still
     * compiles.
     */
    public ReplyTransferTicketsRequest(String id, String transportCompanyCarId,
                                       String transportCompanyDriver, String transportCompanySupercargo,
                                       String status, String replyMessage) {
        this.id = id;
        this.transportCompanyCarId = transportCompanyCarId;
        this.transportCompanyDriver = transportCompanyDriver;
        this.transportCompanySupercargo = transportCompanySupercargo;
        this.status = status;
        this.replyMessage = replyMessage;
    }
}
