package com.sydato.analytics;

import android.util.Log;

import java.util.Map;

/** Stand-in for the analytics service, which can't be had here: it logs each event and its properties. */
public final class AnalyticsService {

    public static void send(String event, Map<String, Object> properties) {
        Log.i("Analytics", event + " " + properties);
    }
}
