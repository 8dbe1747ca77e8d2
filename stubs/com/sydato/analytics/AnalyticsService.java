package com.sydato.analytics;

import android.util.Log;

import java.util.Map;

/**
 * Stand-in for the hosted analytics service, which can't be had here: it logs each event's name
 * and properties.
 */
public final class AnalyticsService {

    private AnalyticsService() {
    }

    public static void send(String event, Map<String, Object> properties) {
        Log.i("Analytics", event + " " + properties);
    }
}
