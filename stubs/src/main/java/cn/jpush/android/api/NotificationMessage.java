// Stands in for the JPush client's NotificationMessage (cn.jiguang.sdk:jpush, not served).
package cn.jpush.android.api;

public class NotificationMessage {
    public String msgId;
    public String notificationTitle;
    public String notificationContent;
    public String notificationExtras;
}
