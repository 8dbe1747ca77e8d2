/*
 * Creates conversations through one shared LayerClient and stamps each with a participants map in
 * its metadata. getConversation builds a one-person conversation for a user, keyed by the user's
 * legacy id, with the display name from UserUtil. recreateConversation does the same for any
 * participant list and name map.
 */
package com.sydato.android.feature.messaging.util;

import android.content.Context;

import com.layer.sdk.LayerClient;
import com.layer.sdk.messaging.Conversation;
import com.layer.sdk.messaging.Identity;
import com.sydato.models.User;
import com.sydato.models.util.UserUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class MessagingHelper {
    /**
     * Static, so every helper instance shares this one client.
     */
    private static final LayerClient LAYER_CLIENT = new LayerClient();

    private final Context context;

    public MessagingHelper(Context context) {
        this.context = context;
    }

    public LayerClient getLayerClient() {
        return LAYER_CLIENT;
    }

    public ParticipantProvider getParticipantProvider() {
        return new ParticipantProvider();
    }

    public Conversation getConversation(User user) {
        return recreateConversation(Collections.singletonList(new Identity(user.getIdLegacy())),
                Collections.singletonMap(user.getIdLegacy(),
                        UserUtil.getName(context, user.getFirstName(), user.getLastName())));
    }

    public Conversation recreateConversation(List<Identity> participants, Map<String, String> metadataParticipants) {
        Conversation conversation = LAYER_CLIENT.newConversation(participants);
        ConversationMetadataUtil.setParticipants(conversation, metadataParticipants);
        return conversation;
    }

    public static class ParticipantProvider {
        public List<Identity> getParticipants(Conversation conversation) {
            // Copies the participants into a new list, so callers can change it without touching
            // the conversation.
            return new ArrayList<>(conversation.getParticipants());
        }
    }
}
