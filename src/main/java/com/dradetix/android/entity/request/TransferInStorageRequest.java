/*
 * Filter for storage transfers by waste info id, storage id and an in-time range.
 */
package com.dradetix.android.entity.request;

public class TransferInStorageRequest {
   public String hazardous_waste_info_id;
   public String storage_id;
   public String in_time_start;
   public String in_time_end;
}
