package com.sydato.android.feature.messaging.util;

import com.layer.sdk.messaging.Conversation;

import java.util.HashMap;
import java.util.Map;

/**
 * The participants' names kept in a conversation's metadata, by user id.
 */
public class ConversationMetadataUtil {
    private static final String PARTICIPANTS = "participants";

    @SuppressWarnings("unchecked")
    public static Map<String, String> getParticipants(Conversation conversation) {
        Object participants = conversation.getMetadata().get(PARTICIPANTS);
        return participants != null ? new HashMap<>((Map<String, String>) participants) : new HashMap<String, String>();
    }

    static void setParticipants(Conversation conversation, Map<String, String> participants) {
        conversation.getMetadata().put(PARTICIPANTS, new HashMap<>(participants));
    }
}
