package com.sydato.android.feature.messaging.util;

import android.content.Context;

import com.layer.sdk.LayerClient;
import com.layer.sdk.messaging.Conversation;
import com.layer.sdk.messaging.Identity;
import com.sydato.models.User;
import com.sydato.models.util.UserUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The app's messaging client and the conversations made with it.
 */
public class MessagingHelper {
    private static LayerClient layerClient;

    private final Context context;

    public MessagingHelper(Context context) {
        this.context = context;
    }

    public LayerClient getLayerClient() {
        if (layerClient == null) {
            layerClient = new LayerClient();
        }
        return layerClient;
    }

    public ParticipantProvider getParticipantProvider() {
        return new ParticipantProvider();
    }

    /**
     * The conversation with the user, made when there is none yet.
     */
    public Conversation getConversation(User user) {
        Map<String, String> names = new HashMap<>();
        names.put(user.getIdLegacy(), UserUtil.getName(context, user.getFirstName(), user.getLastName()));
        return recreateConversation(Collections.singletonList(new Identity(user.getIdLegacy())), names);
    }

    public Conversation recreateConversation(List<Identity> participants, Map<String, String> metadataParticipants) {
        Conversation conversation = getLayerClient().newConversation(participants);
        ConversationMetadataUtil.setParticipants(conversation, metadataParticipants);
        return conversation;
    }

    public static class ParticipantProvider {
        public List<Identity> getParticipants(Conversation conversation) {
            return new ArrayList<>(conversation.getParticipants());
        }
    }
}
