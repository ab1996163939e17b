/*
 * Carries the single id whose track is requested, set by the constructor.
 */
package com.dradetix.android.entity.request;

public class LocusRequest {
        public LocusRequest(String id) {
                this.id = id;
        }

        public String id;
}
