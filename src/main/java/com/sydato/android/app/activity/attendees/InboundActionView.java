/*
 * Reuses the connect and cancel buttons and their click handlers from OutboundActionView, but
 * shows the whole row only when the user's connection status is INBOUND.
 */
package com.sydato.android.app.activity.attendees;

import android.content.Context;
import android.util.AttributeSet;

import com.sydato.android.util.NetworkingUtil;
import com.sydato.models.AttendeeConnection;
import com.sydato.models.User;

/**
 * Answers a request another user sent: connecting back accepts it, cancelling declines it.
 */
public class InboundActionView extends OutboundActionView {

    public InboundActionView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Does not call the parent's setView, so the visibility of the connect and cancel children is
     * left as inflated, and only this view's own visibility changes.
     */
    @Override
    public void setView(User user) {
        this.user = user;
        setVisibility(NetworkingUtil.getConnectionStatus(user) == AttendeeConnection.ConnectionStatus.INBOUND
                ? VISIBLE : GONE);
    }
}
