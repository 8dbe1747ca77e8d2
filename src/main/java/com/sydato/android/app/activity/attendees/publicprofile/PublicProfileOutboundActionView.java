/*
 * Profile-page variant of the connection action row, which adds a remove-connection action for
 * users already connected.
 */
package com.sydato.android.app.activity.attendees.publicprofile;

import android.content.Context;
import android.util.AttributeSet;

import com.sydato.android.R;
import com.sydato.android.app.activity.attendees.OutboundActionView;
import com.sydato.android.util.NetworkingUtil;
import com.sydato.models.AttendeeConnection;
import com.sydato.models.User;

public class PublicProfileOutboundActionView extends OutboundActionView {

    public PublicProfileOutboundActionView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setView(User user) {
        // Applies the parent's connect and cancel logic first. The layout must contain
        // removeConnectionAction, which shows only when the status is ACTIVE.
        super.setView(user);
        findViewById(R.id.removeConnectionAction).setVisibility(
                NetworkingUtil.getConnectionStatus(user) == AttendeeConnection.ConnectionStatus.ACTIVE ? VISIBLE : GONE);
    }
}
