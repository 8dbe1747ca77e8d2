package com.layer.sdk.messaging;

/** Stand-in for a hosted messaging message's send options: its push payload. */
public class MessageOptions {
    private PushNotificationPayload pushNotificationPayload;

    public MessageOptions defaultPushNotificationPayload(PushNotificationPayload payload) {
        this.pushNotificationPayload = payload;
        return this;
    }
}
