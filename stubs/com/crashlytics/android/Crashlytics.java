package com.crashlytics.android;

import android.util.Log;

/** Stand-in for the crash-reporting service, which can't be had here: it logs what it is given. */
public final class Crashlytics {

    public static void setString(String key, String value) {
        Log.i("Crashlytics", key + " = " + value);
    }

    /**
     * Only logs here; Crashlytics records it as a non-fatal report.
     */
    public static void logException(Throwable throwable) {
        Log.e("Crashlytics", "Logged exception", throwable);
    }
}
