/*
 * Resolves a ThemeColor to a concrete color int. colorRes maps the enum to a color resource id,
 * and get looks that id up through the Context held since construction. Views that implement
 * AppThemeThemeable receive an instance and call get for the colors they paint.
 */
package com.sydato.ui.theme;

import android.content.Context;

import androidx.core.content.ContextCompat;

import com.sydato.android.R;
import com.sydato.models.ThemeColor;

public class AppTheme {

    private final Context context;

    public AppTheme(Context context) {
        this.context = context;
    }

    public int get(ThemeColor color) {
        return ContextCompat.getColor(context, colorRes(color));
    }

    /**
     * Any constant without its own case, APP_BGD included, falls to the default branch and yields
     * app_bgd.
     */
    private static int colorRes(ThemeColor color) {
        switch (color) {
            case BUTTON_FLAT_TEXT:
                return R.color.button_flat_text;
            case COVER_ICON_PRIMARY:
                return R.color.cover_icon_primary;
            case FOOTER_BGD:
                return R.color.footer_bgd;
            case FOOTER_ICON_PRIMARY:
                return R.color.footer_icon_primary;
            case FOOTER_ICON_SECONDARY:
                return R.color.footer_icon_secondary;
            case FOOTER_TEXT_MAIN:
                return R.color.footer_text_main;
            case NAVBAR_ICON_PRIMARY:
                return R.color.navbar_icon_primary;
            case ROW_ICON_PRIMARY:
                return R.color.row_icon_primary;
            default:
                return R.color.app_bgd;
        }
    }
}
