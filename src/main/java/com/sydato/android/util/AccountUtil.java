/*
 * Display helpers for users: whether a user is the signed-in one, and filling a title view from
 * the profile's position and company.
 */
package com.sydato.android.util;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.sydato.models.AppProfile;
import com.sydato.models.User;
import com.sydato.persistence.util.GlobalsUtil;

public final class AccountUtil {

    public static boolean isCurrentUser(Context context, User user) {
        User current = GlobalsUtil.CURRENT_USER;
        // Users are matched by legacy id, and a null or empty id never matches, so two users
        // without ids are not treated as the same user.
        return user != null && current != null && !TextUtils.isEmpty(user.getIdLegacy())
                && user.getIdLegacy().equals(current.getIdLegacy());
    }

    public static void setTitleView(User user, TextView titleView) {
        AppProfile profile = user.getAppProfile();
        StringBuilder title = new StringBuilder();
        if (profile != null) {
            // Position comes before company: Engineer and Acme give "Engineer, Acme", and an empty
            // part is dropped together with its comma.
            for (String part : new String[]{profile.getPosition(), profile.getCompany()}) {
                if (!TextUtils.isEmpty(part)) {
                    title.append(title.length() > 0 ? ", " : "").append(part);
                }
            }
        }
        titleView.setText(title);
        // An empty title hides the view entirely.
        titleView.setVisibility(title.length() > 0 ? View.VISIBLE : View.GONE);
    }
}
