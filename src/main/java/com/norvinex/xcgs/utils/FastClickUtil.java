package com.norvinex.xcgs.utils;

import android.os.SystemClock;

/**
 * Tells a repeated tap from a new one: a tap within MIN_DELAY of the last accepted tap is fast.
 */
public class FastClickUtil {
    private static final long MIN_DELAY = 500;
    private static long lastClickTime;

    public static boolean isFastClick() {
        long now = SystemClock.elapsedRealtime();
        if (lastClickTime > 0 && now - lastClickTime < MIN_DELAY) {
            return true;
        }
        lastClickTime = now;
        return false;
    }
}
