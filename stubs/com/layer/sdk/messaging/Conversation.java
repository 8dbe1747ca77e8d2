package com.layer.sdk.messaging;

import com.layer.sdk.exceptions.LayerException;
import com.layer.sdk.listeners.LayerTypingIndicatorListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/** Stand-in for a hosted messaging conversation: keeps what is sent to it, in order, in memory. */
public class Conversation {
    private final Set<Identity> participants;
    private final Map<String, Object> metadata = new HashMap<>();
    private final List<Message> messages = new ArrayList<>();
    private final List<LayerTypingIndicatorListener.TypingIndicator> typingIndicators = new ArrayList<>();
    private boolean deleted;

    public Conversation(List<Identity> participants) {
        this.participants = new LinkedHashSet<>(participants);
    }

    public Set<Identity> getParticipants() {
        return participants;
    }

    public Map<String, Object> getMetadata() {
        return metadata;
    }

    /**
     * A sent message is only appended to this list here; the real SDK delivers it through the
     * hosted service.
     */
    public void send(Message message) {
        if (deleted) throw new LayerException("Conversation is deleted");
        messages.add(message);
    }

    public void send(LayerTypingIndicatorListener.TypingIndicator typingIndicator) {
        if (!deleted) typingIndicators.add(typingIndicator);
    }

    public List<Message> getMessages() {
        return messages;
    }

    public List<LayerTypingIndicatorListener.TypingIndicator> getTypingIndicators() {
        return typingIndicators;
    }

    public void delete() {
        deleted = true;
    }

    public boolean isDeleted() {
        return deleted;
    }
}
