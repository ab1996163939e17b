/*
 * Carries no data, and CarEditActivity posts it after a successful save.
 */
package com.dradetix.android.ui.ysqy.event;

public class RefreshEvent {

    public RefreshEvent() {
    }
}
