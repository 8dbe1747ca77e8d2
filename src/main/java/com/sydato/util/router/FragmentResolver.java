/*
 * Maps a guide URL to the Fragment that shows it, chosen by the name of the last module
 * GuideUriParser finds. UriLauncher uses canResolve to decide whether a URL can open inside a
 * guide.
 */
package com.sydato.util.router;

import android.content.Context;

import androidx.fragment.app.Fragment;

import com.sydato.android.app.activity.attendees.AttendeesFragment;
import com.sydato.android.app.activity.menuitem_card.CardsFragment;
import com.sydato.android.controller.urilauncher.GuideUri;
import com.sydato.android.controller.urilauncher.GuideUriParser;

public class FragmentResolver {

    public static boolean canResolve(String url, Context context) {
        // Only checks for a non-null result, building a throwaway fragment with guide id 0.
        return resolve(url, context, 0, null) != null;
    }

    public static Fragment resolve(String url, Context context, int guideId, String name) {
        GuideUri uri;
        try {
            uri = new GuideUriParser(url, context).parse();
        } catch (GuideUriParser.ParseException e) {
            return null;
        }
        // A URL with no modules switches on an empty name and lands in default, as does any name
        // other than the two below.
        switch (uri.modules.length > 0 ? uri.modules[uri.modules.length - 1].getName() : "") {
            case "attendees":
                return new AttendeesFragment();
            case "cards":
                return CardsFragment.create(guideId);
            default:
                return null;
        }
    }
}
