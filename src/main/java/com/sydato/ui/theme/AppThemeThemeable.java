package com.sydato.ui.theme;

/**
 * A view that takes its colours from the {@link AppTheme}; the activity applies the theme as the
 * view is inflated, before its onFinishInflate.
 */
public interface AppThemeThemeable {

    void applyTheme(AppTheme theme);
}
