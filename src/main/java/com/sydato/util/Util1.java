package com.sydato.util;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

public class Util1 {

    private static final int LARGE_TABLET_MIN_WIDTH_DP = 720;

    /**
     * Hands the activity's intent extras to the fragment as its arguments.
     */
    public static void transferExtras(Activity activity, Fragment fragment) {
        Bundle extras = activity.getIntent() != null ? activity.getIntent().getExtras() : null;
        fragment.setArguments(extras != null ? new Bundle(extras) : new Bundle());
    }

    public static boolean isLargeTabletLandscapeMode(Context context) {
        Configuration configuration = context.getResources().getConfiguration();
        return configuration.smallestScreenWidthDp >= LARGE_TABLET_MIN_WIDTH_DP
                && configuration.orientation == Configuration.ORIENTATION_LANDSCAPE;
    }
}
