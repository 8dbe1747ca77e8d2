/*
 * Contract for views that repaint themselves from the AppTheme passed to applyTheme.
 */
package com.sydato.ui.theme;

public interface AppThemeThemeable {

    void applyTheme(AppTheme theme);
}
