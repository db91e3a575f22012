/*
 * Reads facts about installed packages through the package manager.
 */
package com.norvinex.xcgs.utils;

import android.content.Context;
import android.content.pm.PackageManager;

public class AppUtils {
    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public static String getPackageName(Context context) {
        return context.getPackageName();
    }

    /** Whether the package of that name is installed. */
    public static boolean isAvailable(Context context, String packageName) {
        try {
            // Only whether the lookup succeeds matters; the returned info is dropped.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
