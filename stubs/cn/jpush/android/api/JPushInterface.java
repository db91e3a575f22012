// Stand-in for the push service SDK's entry point: no push service here, so the registration id is
// made once per install and kept in the app's preferences; notifications are the system's.
package cn.jpush.android.api;

import android.app.NotificationManager;
import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class JPushInterface {
    private static final String PREFS = "push_stand_in";

    public static void init(Context context) {
        getRegistrationID(context);
    }

    public static String getRegistrationID(Context context) {
        SharedPreferences p = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String id = p.getString("regid", null);
        if (id == null) {
            id = UUID.randomUUID().toString().replace("-", "").substring(0, 18);
            p.edit().putString("regid", id).apply();
        }
        return id;
    }

    public static void clearAllNotifications(Context context) {
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (nm != null) nm.cancelAll();
    }

    public static void setBadgeNumber(Context context, int number) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putInt("badge", number).apply();
    }
}
