/*
 * Stores booleans in private SharedPreferences files. Writes may name a file, but
 * getBooleanPreference reads only the preferences file.
 */
package com.sydato.util;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPreferencesUtil {

    private static final String DEFAULT_FILE = "preferences";

    public enum PREF_TYPE {
        BOOLEAN
    }

    public static void setPreference(Context context, String key, Object value, PREF_TYPE type) {
        setPreference(context, DEFAULT_FILE, key, value, type);
    }

    /**
     * For BOOLEAN, value must be a Boolean; null fails with NullPointerException on unboxing.
     * apply() updates memory at once and writes to disk in the background.
     */
    public static void setPreference(Context context, String file, String key, Object value, PREF_TYPE type) {
        SharedPreferences.Editor editor = context.getSharedPreferences(file, Context.MODE_PRIVATE).edit();
        if (type == PREF_TYPE.BOOLEAN) {
            editor.putBoolean(key, (Boolean) value);
        }
        editor.apply();
    }

    public static boolean getBooleanPreference(Context context, String key) {
        // A missing key reads as false.
        return context.getSharedPreferences(DEFAULT_FILE, Context.MODE_PRIVATE).getBoolean(key, false);
    }
}
