// Stand-in for MagicIndicator's buildins.UIUtil (net.lucode.hackware.magicindicator).
package net.lucode.hackware.magicindicator.buildins;

import android.content.Context;

public class UIUtil {
    /** dp to px at the context's density, rounded. */
    public static int dip2px(Context context, double dpValue) {
        return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5);
    }
}
