/*
 * Sends a tracked event's name and properties to the analytics service, optionally adding the
 * owner id under the organization_id key.
 */
package com.sydato.analytics;

import java.util.LinkedHashMap;
import java.util.Map;

public final class AnalyticsTrackerUtil {

    public static void trackEvent(TrackerEvent event) {
        AnalyticsService.send(event.name, event.properties);
    }

    public static void trackEvent(TrackerEvent event, int ownerId) {
        // The properties are copied so the organization id is added without changing the event's
        // own map, and insertion order is kept.
        Map<String, Object> properties = new LinkedHashMap<>(event.properties);
        properties.put("organization_id", ownerId);
        AnalyticsService.send(event.name, properties);
    }
}
