package com.sydato.analytics;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Sends events to the analytics service ({@link AnalyticsService}).
 */
public final class AnalyticsTrackerUtil {

    private AnalyticsTrackerUtil() {
    }

    public static void trackEvent(TrackerEvent event) {
        AnalyticsService.send(event.name, event.properties);
    }

    /** Sends the event on behalf of the guide's owner organization. */
    public static void trackEvent(TrackerEvent event, int ownerId) {
        Map<String, Object> properties = new LinkedHashMap<>(event.properties);
        properties.put("organization_id", ownerId);
        AnalyticsService.send(event.name, properties);
    }
}
