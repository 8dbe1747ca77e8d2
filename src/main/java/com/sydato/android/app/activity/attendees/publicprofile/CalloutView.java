/*
 * Text view that is visible only on the current user's own profile and hidden on everyone else's.
 */
package com.sydato.android.app.activity.attendees.publicprofile;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.sydato.models.User;

public class CalloutView extends AppCompatTextView {

    public CalloutView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setContent(User user, boolean isCurrentUser) {
        setVisibility(isCurrentUser ? VISIBLE : GONE);
    }
}
