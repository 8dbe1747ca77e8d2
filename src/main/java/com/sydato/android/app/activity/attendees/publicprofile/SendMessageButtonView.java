package com.sydato.android.app.activity.attendees.publicprofile;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatButton;

import com.sydato.models.User;

/**
 * Opens a chat with the shown user.
 */
public class SendMessageButtonView extends AppCompatButton {

    private User user;

    public SendMessageButtonView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                getContext().startActivity(new Intent()
                        .setClassName(getContext(), "com.sydato.android.feature.messaging.ui.ChatActivity")
                        .putExtra("user", user));
            }
        });
    }

    public void refresh(User user) {
        this.user = user;
    }
}
