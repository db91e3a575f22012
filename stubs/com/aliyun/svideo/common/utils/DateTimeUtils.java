// Stand-in for the Aliyun short-video SDK's DateTimeUtils: a time as text for file names.
package com.aliyun.svideo.common.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public final class DateTimeUtils {
    private DateTimeUtils() {
    }

    /** e.g. "20240131-142501". */
    public static String getDateTimeFromMillisecond(long millis) {
        return new SimpleDateFormat("yyyyMMdd-HHmmss", Locale.US).format(new Date(millis));
    }
}
