/*
 * Bus event carrying the reminder lead time, in minutes, that the user picked.
 */
package com.sydato.android.app.activity.guide.details.session;

public class ReminderTimeSelectedEvent {

    private final long minutes;

    public ReminderTimeSelectedEvent(long minutes) {
        this.minutes = minutes;
    }

    public long getMinutes() {
        return minutes;
    }
}
