// Stand-in for the Aliyun SDK's common StorageUtils: the app's files folder.
package com.aliyun.common.utils;

import android.content.Context;

import java.io.File;

public final class StorageUtils {
    private StorageUtils() {
    }

    /** The app's folder on shared storage, or its internal one when there is none. */
    public static File getFilesDirectory(Context context) {
        File dir = context.getExternalFilesDir(null);
        return dir != null ? dir : context.getFilesDir();
    }
}
