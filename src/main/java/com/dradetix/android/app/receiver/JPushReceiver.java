/*
 * Handles JPush callbacks. Registration and arrived notifications are passed straight to the
 * superclass, while opening a notification is handled here.
 */
package com.dradetix.android.app.receiver;

import android.content.Context;

import cn.jpush.android.api.NotificationMessage;
import cn.jpush.android.service.JPushMessageReceiver;

import com.dradetix.android.ui.mine.activity.NoticeListActivity;

public class JPushReceiver extends JPushMessageReceiver {
    @Override
    public void onRegister(Context context, String s) {
        // This only delegates; the registration value s is not kept anywhere in this class.
        super.onRegister(context, s);
    }

    @Override
    public void onNotifyMessageArrived(Context context, NotificationMessage notificationMessage) {
        super.onNotifyMessageArrived(context, notificationMessage);
    }

    @Override
    public void onNotifyMessageOpened(Context context, NotificationMessage notificationMessage) {
        // Opening a notification opens the notice list, and the superclass handler is not called
        // here.
        NoticeListActivity.start();
    }
}
