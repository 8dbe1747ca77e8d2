/*
 * Small Android helpers. One passes an activity's launch extras to a fragment; the other detects
 * large tablets in landscape.
 */
package com.sydato.util;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;

import androidx.fragment.app.Fragment;

public class Util {

    public static void transferExtras(Activity activity, Fragment fragment) {
        // The fragment's arguments become the intent's extras, which are null when the intent
        // carries none.
        fragment.setArguments(activity.getIntent().getExtras());
    }

    public static boolean isLargeTabletLandscapeMode(Context context) {
        Configuration configuration = context.getResources().getConfiguration();
        // Needs a smallest width of at least 720dp and landscape orientation; an 800dp tablet held
        // in portrait gives false.
        return configuration.smallestScreenWidthDp >= 720
                && configuration.orientation == Configuration.ORIENTATION_LANDSCAPE;
    }
}
