// Stand-in for the push SDK's notification record: a run builds one and hands it to the receiver.
package cn.jpush.android.api;

public class NotificationMessage {
    /** The JSON extras the server attached to the notification. */
    public String notificationExtras;
}
