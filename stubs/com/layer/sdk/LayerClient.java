package com.layer.sdk;

import com.layer.sdk.messaging.Conversation;
import com.layer.sdk.messaging.Identity;
import com.layer.sdk.messaging.Message;
import com.layer.sdk.messaging.MessageOptions;
import com.layer.sdk.messaging.MessagePart;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

/** Stand-in for the hosted messaging client: keeps conversations in memory, one per participant set. */
public class LayerClient {
    private final List<Conversation> conversations = new ArrayList<>();

    /**
     * Conversations live only in this in-memory list here, whereas the real SDK syncs them with
     * the hosted service.
     */
    public Conversation newConversation(List<Identity> participants) {
        for (Conversation conversation : conversations) {
            if (!conversation.isDeleted() && conversation.getParticipants().equals(new HashSet<>(participants))) {
                return conversation;
            }
        }
        Conversation conversation = new Conversation(participants);
        conversations.add(conversation);
        return conversation;
    }

    public MessagePart newMessagePart(String mimeType, byte[] data) {
        return new MessagePart(mimeType, data);
    }

    public MessagePart newMessagePart(String text) {
        return new MessagePart("text/plain", text.getBytes(StandardCharsets.UTF_8));
    }

    public Message newMessage(MessageOptions options, MessagePart... parts) {
        return new Message(options, parts);
    }
}
