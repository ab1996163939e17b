/*
 * Carries only the id of the task to stop, set by the constructor.
 */
package com.dradetix.android.entity.request;

public class StopTaskRequest {
    public StopTaskRequest(String id) {
        this.id = id;
    }

    public String id;
}
