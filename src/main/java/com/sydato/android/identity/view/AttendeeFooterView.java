/*
 * Text view that shows the current user's name while the user is signed in and hides itself
 * otherwise.
 */
package com.sydato.android.identity.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.sydato.models.User;
import com.sydato.models.util.UserUtil;
import com.sydato.persistence.BaseSessionState;
import com.sydato.persistence.util.GlobalsUtil;

public class AttendeeFooterView extends AppCompatTextView {

    public AttendeeFooterView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setGuideId(long guideId) {
        User user = GlobalsUtil.CURRENT_USER;
        // The name is shown only when there is a current user object and the session state also
        // reports a login.
        boolean signedIn = user != null && BaseSessionState.getInstance().isUserLoggedIn();
        setText(signedIn ? UserUtil.getName(getContext(), user.getFirstName(), user.getLastName()) : null);
        // GONE also removes the view's space from the layout.
        setVisibility(signedIn ? VISIBLE : GONE);
    }
}
