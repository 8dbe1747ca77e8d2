package com.layer.sdk.messaging;

/** Stand-in for a hosted messaging participant: a user id. */
public class Identity {
    private final String userId;

    public Identity(String userId) {
        this.userId = userId;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Identity && userId.equals(((Identity) o).userId);
    }

    @Override
    public int hashCode() {
        return userId.hashCode();
    }
}
