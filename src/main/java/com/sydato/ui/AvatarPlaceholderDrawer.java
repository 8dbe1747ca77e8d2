package com.sydato.ui;

import android.text.TextUtils;

/**
 * Picks a placeholder background colour from the first letter of a name, so names with the same
 * initial share a colour.
 */
public final class AvatarPlaceholderDrawer {

    private static final int[] COLORS = {
            0xFF1565C0, 0xFF2E7D32, 0xFFEF6C00, 0xFF6A1B9A, 0xFFC62828, 0xFF00838F, 0xFF4E342E, 0xFF37474F
    };

    public static int getBackgroundColor(String name) {
        if (TextUtils.isEmpty(name)) {
            return COLORS[0];
        }
        // Example: "anna" upper-cases to 'A' (65), and 65 % 8 = 1 picks the second colour.
        return COLORS[Character.toUpperCase(name.charAt(0)) % COLORS.length];
    }
}
