/*
 * Pairs an event name with its property map; the package-private constructor limits creation to
 * code in this package.
 */
package com.sydato.analytics;

import java.util.Map;

public final class TrackerEvent {

    final String name;
    final Map<String, Object> properties;

    TrackerEvent(String name, Map<String, Object> properties) {
        this.name = name;
        this.properties = properties;
    }
}
