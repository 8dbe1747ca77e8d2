/*
 * Sends a chat_sent analytics event carrying the origin, the first message part's MIME type and
 * the conversation's participant count.
 */
package com.sydato.android.feature.messaging.util;

import android.content.Context;

import com.layer.sdk.messaging.Conversation;
import com.layer.sdk.messaging.Message;
import com.sydato.analytics.AnalyticsTrackerUtil;
import com.sydato.analytics.TrackerEventBuilder;

public class MessagingAnalytics {

    public static void trackChatSent(Context context, Conversation conversation, Message message, String origin) {
        AnalyticsTrackerUtil.trackEvent(new TrackerEventBuilder()
                .setEvent("chat_sent")
                .addProperty("origin", origin)
                .addProperty("type", message.getMessageParts().get(0).getMimeType())
                .addProperty("participants", conversation.getParticipants().size())
                .build());
    }
}
