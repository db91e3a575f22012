package com.norvinex.xcgs.widget;

import android.content.Context;

/**
 * Screen measures.
 */
public class ScreenUtil {

    /** The screen's height in pixels. */
    public static int getScreenHeightPx(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
