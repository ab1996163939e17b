/*
 * Pairs a user id with a photo value for updating a portrait.
 */
package com.dradetix.android.entity.request;

public class PortraitRequest {
    public String id ;
    public String photo;
}
