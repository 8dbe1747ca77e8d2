/*
 * Profile label for the connection state. Only an ACTIVE connection reads as connected.
 */
package com.sydato.android.app.activity.attendees.publicprofile;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.sydato.android.R;
import com.sydato.android.util.NetworkingUtil;
import com.sydato.models.AttendeeConnection;
import com.sydato.models.User;

public class NotConnectedTextView extends AppCompatTextView {

    public NotConnectedTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Every other status, including INBOUND and OUTBOUND requests still pending, shows the
     * not-connected text.
     */
    public void setContent(User user) {
        setText(NetworkingUtil.getConnectionStatus(user) == AttendeeConnection.ConnectionStatus.ACTIVE
                ? R.string.PROFILE_CONNECTED : R.string.PROFILE_NOT_CONNECTED);
    }
}
