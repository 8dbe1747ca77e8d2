/*
 * Screen-density check plus a dp-to-px conversion delegated to DimensionUtil.
 */
package com.sydato.util;

import android.content.Context;
import android.util.DisplayMetrics;

public class DisplayUtil {

    public static boolean isXHighDensityDisplay(Context context) {
        // True from xhdpi, 320 dpi, upward.
        return context.getResources().getDisplayMetrics().densityDpi >= DisplayMetrics.DENSITY_XHIGH;
    }

    public static int dpToPx(Context context, int dp) {
        return DimensionUtil.dpToPx(context, dp);
    }
}
