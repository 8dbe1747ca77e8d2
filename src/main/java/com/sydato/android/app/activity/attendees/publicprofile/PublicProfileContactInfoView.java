package com.sydato.android.app.activity.attendees.publicprofile;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.sydato.android.R;
import com.sydato.models.AttendeeConnection;
import com.sydato.models.User;
import com.sydato.models.util.UserUtil;

/**
 * Who the profile's contact details are shared with: the user's connections.
 */
public class PublicProfileContactInfoView extends AppCompatTextView {

    public PublicProfileContactInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setContent(User user, boolean isCurrentUser) {
        boolean shared = user instanceof AttendeeConnection
                && ((AttendeeConnection) user).getConnectionStatus() == AttendeeConnection.ConnectionStatus.ACTIVE;
        setText(getContext().getString(isCurrentUser ? R.string.PROFILE_CONTACT_INFO_OWN
                        : shared ? R.string.PROFILE_CONTACT_INFO_SHARED : R.string.PROFILE_CONTACT_INFO_HIDDEN,
                UserUtil.getName(getContext(), user.getFirstName(), user.getLastName())));
    }
}
