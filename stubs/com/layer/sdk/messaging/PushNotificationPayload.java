package com.layer.sdk.messaging;

/**
 * Stand-in for the push payload of the hosted messaging service, which can't be had here: the text
 * the other participants are notified with.
 */
public class PushNotificationPayload {
    private final String text;

    private PushNotificationPayload(String text) {
        this.text = text;
    }

    public static class Builder {
        private String text;

        public Builder text(String text) {
            this.text = text;
            return this;
        }

        public PushNotificationPayload build() {
            return new PushNotificationPayload(text);
        }
    }
}
