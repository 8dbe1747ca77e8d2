/*
 * Button that opens a chat with the profile's user, tagged with the source "public_profile".
 */
package com.sydato.android.app.activity.attendees.publicprofile;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatButton;

import com.sydato.android.feature.messaging.ui.ChatActivity;
import com.sydato.models.User;

public class SendMessageButtonView extends AppCompatButton {

    /**
     * Set only through refresh. Until refresh runs, a click passes null to ChatActivity.
     */
    private User user;

    public SendMessageButtonView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ChatActivity.start(getContext(), user, "public_profile");
            }
        });
    }

    public void refresh(User user) {
        this.user = user;
    }
}
