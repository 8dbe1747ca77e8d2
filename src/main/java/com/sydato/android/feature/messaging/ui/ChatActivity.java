/*
 * Opens a one-to-one chat with a user passed as a parcelable extra, together with an origin
 * string. onCreate sets up the toolbar and titles the screen with the user's name. It then hands
 * the composer view a conversation from MessagingHelper, plus the origin as context.
 */
package com.sydato.android.feature.messaging.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.sydato.android.R;
import com.sydato.android.feature.messaging.ui.view.ChatMessageComposerView;
import com.sydato.android.feature.messaging.util.MessagingHelper;
import com.sydato.models.User;
import com.sydato.models.util.UserUtil;
import com.sydato.module_common.activity.ObservableActivity;

public class ChatActivity extends ObservableActivity {
    private static final String USER = "user";
    private static final String ORIGIN = "origin";

    public static void start(Context context, User user, String origin) {
        // The user travels as a parcelable extra, and the origin as a plain string extra.
        context.startActivity(new Intent(context, ChatActivity.class).putExtra(USER, user).putExtra(ORIGIN, origin));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat);
        setSupportActionBar(findViewById(R.id.toolbar));

        // The user extra is required; without it, getFirstName on the next line would throw.
        User user = getIntent().getParcelableExtra(USER);
        setTitle(UserUtil.getName(this, user.getFirstName(), user.getLastName()));
        ChatMessageComposerView composer = findViewById(R.id.chatMessageComposer);
        // MessagingHelper builds a new conversation object on each creation, including after a
        // configuration change.
        composer.setConversation(new MessagingHelper(this).getConversation(user));
        composer.setContextOrigin(getIntent().getStringExtra(ORIGIN));
    }
}
