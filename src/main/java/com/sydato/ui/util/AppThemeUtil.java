/*
 * Thin static wrapper that resolves a color resource id to a color int through ContextCompat.
 */
package com.sydato.ui.util;

import android.content.Context;

import androidx.core.content.ContextCompat;

public final class AppThemeUtil {

    public static int getColor(Context context, int colorRes) {
        return ContextCompat.getColor(context, colorRes);
    }
}
