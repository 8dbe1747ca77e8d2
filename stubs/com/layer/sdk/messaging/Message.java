package com.layer.sdk.messaging;

import java.util.Arrays;
import java.util.List;

/** Stand-in for a hosted messaging message: its options and parts. */
public class Message {
    private final MessageOptions options;
    private final List<MessagePart> parts;

    public Message(MessageOptions options, MessagePart... parts) {
        this.options = options;
        this.parts = Arrays.asList(parts);
    }

    public MessageOptions getOptions() {
        return options;
    }

    public List<MessagePart> getMessageParts() {
        return parts;
    }
}
