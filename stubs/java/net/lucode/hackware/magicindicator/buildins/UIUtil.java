// Stand-in for MagicIndicator (net.lucode.hackware.magicindicator), a tab indicator library that no
// registry serves.
package net.lucode.hackware.magicindicator.buildins;

import android.content.Context;

public final class UIUtil {
    private UIUtil() {
    }

    /** dp to whole pixels, rounded. */
    public static int dip2px(Context context, double dpValue) {
        return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
