package com.norvinex.xcgs.toast;

import android.graphics.Color;

/**
 * White text on a dark rounded box.
 */
public class ToastBlackStyle {
    public int getBackgroundColor() {
        return 0xCC000000;
    }

    public int getTextColor() {
        return Color.WHITE;
    }
}
