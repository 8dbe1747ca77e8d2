package com.layer.sdk.messaging;

/**
 * Stand-in for the send options of the hosted messaging service, which can't be had here: the push
 * payload shown to the other participants.
 */
public class MessageOptions {
    private PushNotificationPayload pushNotificationPayload;

    public MessageOptions defaultPushNotificationPayload(PushNotificationPayload payload) {
        this.pushNotificationPayload = payload;
        return this;
    }
}
