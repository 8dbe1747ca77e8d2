/*
 * FrameLayout inflated from XML. When it is handed an AppTheme through applyTheme, it fills its
 * background with the APP_BGD color, which AppTheme resolves through its default branch to
 * app_bgd.
 */
package com.sydato.ui.themeable;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.sydato.models.ThemeColor;
import com.sydato.ui.theme.AppTheme;
import com.sydato.ui.theme.AppThemeThemeable;

public class ChameleonGBFrameLayout extends FrameLayout implements AppThemeThemeable {

    public ChameleonGBFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void applyTheme(AppTheme theme) {
        setBackgroundColor(theme.get(ThemeColor.APP_BGD));
    }
}
