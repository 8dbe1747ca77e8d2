/*
 * Event-bus message carrying the location a user tapped; the location is null if the row was bound
 * to null.
 */
package com.sydato.android.admin.sessions.util;

public class LocationSelectedEvent {

    private final Location location;

    public LocationSelectedEvent(Location location) {
        this.location = location;
    }

    public Location getLocation() {
        return location;
    }
}
