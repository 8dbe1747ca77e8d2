/*
 * Carries one user, fixed at construction, to whoever receives this event.
 */
package com.sydato.android.feature.user.profile.misc;

import com.sydato.models.User;

public class ConnectionChangedEvent {

    private final User user;

    public ConnectionChangedEvent(User user) {
        this.user = user;
    }

    public User getUser() {
        return user;
    }
}
