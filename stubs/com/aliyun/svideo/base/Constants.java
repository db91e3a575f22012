// Stand-in for the Aliyun short-video SDK's base Constants: where composed videos go.
package com.aliyun.svideo.base;

import android.os.Environment;

import java.io.File;

public final class Constants {
    private Constants() {
    }

    public static final class SDCardConstants {
        /** The shared Movies folder, with a trailing separator. */
        public static final String OUTPUT_PATH_DIR =
                Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES).getPath() + File.separator;

        private SDCardConstants() {
        }
    }
}
