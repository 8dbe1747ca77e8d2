/*
 * Reads and writes a participants map, id to display name, under one key in a conversation's
 * metadata.
 */
package com.sydato.android.feature.messaging.util;

import com.layer.sdk.messaging.Conversation;

import java.util.Map;

public class ConversationMetadataUtil {
    private static final String PARTICIPANTS = "participants";

    @SuppressWarnings("unchecked")
    public static Map<String, String> getParticipants(Conversation conversation) {
        return (Map<String, String>) conversation.getMetadata().get(PARTICIPANTS);
    }

    /**
     * Package-private, so only code in this package can set the map; MessagingHelper sets it when
     * it creates a conversation.
     */
    static void setParticipants(Conversation conversation, Map<String, String> participants) {
        conversation.getMetadata().put(PARTICIPANTS, participants);
    }
}
