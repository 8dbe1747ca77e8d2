/*
 * Color arithmetic on packed ARGB ints: scaling alpha, and shifting the HSV value.
 */
package com.sydato.ui.util;

import android.graphics.Color;

public final class ColorUtil {

    public static int adjustAlpha(int color, float factor) {
        // Alpha 200 with factor 0.5 becomes 100; the color channels are kept.
        int alpha = Math.round(Color.alpha(color) * factor);
        return Color.argb(alpha, Color.red(color), Color.green(color), Color.blue(color));
    }

    public static int darkenColorByAmount(int color, float amount, boolean lightenIfDark) {
        float[] hsv = new float[3];
        Color.colorToHSV(color, hsv);
        // A value of 0.3 with amount 0.2 and lightenIfDark becomes 0.5. Without the flag, or at a
        // value of 0.5 or more, it drops to 0.1. The result is clamped to 0..1 and alpha is
        // carried over.
        float change = lightenIfDark && hsv[2] < 0.5f ? amount : -amount;
        hsv[2] = Math.max(0f, Math.min(1f, hsv[2] + change));
        return Color.HSVToColor(Color.alpha(color), hsv);
    }
}
