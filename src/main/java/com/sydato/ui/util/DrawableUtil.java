/*
 * Loads a drawable resource and recolors it with a color resource.
 */
package com.sydato.ui.util;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

public final class DrawableUtil {

    public static Drawable tint(Context context, int drawableRes, int colorRes) {
        // mutate() detaches this drawable's state so other drawables from the same resource keep
        // their look; SRC_IN paints the color over the drawable's opaque shape.
        Drawable drawable = ContextCompat.getDrawable(context, drawableRes).mutate();
        drawable.setColorFilter(ContextCompat.getColor(context, colorRes), PorterDuff.Mode.SRC_IN);
        return drawable;
    }
}
