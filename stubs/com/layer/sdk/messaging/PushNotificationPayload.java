package com.layer.sdk.messaging;

/** Stand-in for a hosted messaging push payload: the text others are notified with. */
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
