/*
 * Feedback submission holding the message content, a user reference and a picture reference, all
 * set at construction as strings.
 */
package com.dradetix.android.entity.request;

public class FeedBackRequest {
    public FeedBackRequest(String content, String user, String picture) {
        this.content = content;
        this.user = user;
        this.picture = picture;
    }

    public String content;
    public String user;
    public String picture;
}
