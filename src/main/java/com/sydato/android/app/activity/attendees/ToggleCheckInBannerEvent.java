/*
 * Bus event that asks whether the check-in hint should be shown.
 */
package com.sydato.android.app.activity.attendees;

public class ToggleCheckInBannerEvent {

    private final boolean show;

    public ToggleCheckInBannerEvent(boolean show) {
        this.show = show;
    }

    public boolean isShow() {
        return show;
    }
}
