package com.sydato.android.app.activity.attendees;

import android.content.Context;
import android.util.AttributeSet;

import com.sydato.models.AttendeeConnection;
import com.sydato.models.User;
import com.sydato.persistence.util.GlobalsUtil;

/**
 * Answers a request another user sent: its connect action accepts, its cancel action declines.
 */
public class InboundActionView extends OutboundActionView {

    public InboundActionView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onAction() {
        send(api.acceptConnection(((AttendeeConnection) user).getConnectionId(), GlobalsUtil.CURRENT_USER.getIdLegacy()), null);
    }

    @Override
    public void setView(User user) {
        this.user = user;
        setVisibility(user instanceof AttendeeConnection && ((AttendeeConnection) user).getConnectionStatus()
                == AttendeeConnection.ConnectionStatus.INBOUND ? VISIBLE : GONE);
    }
}
