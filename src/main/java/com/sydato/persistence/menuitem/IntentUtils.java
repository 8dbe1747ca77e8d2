/*
 * Recognizes menu-item URLs that belong to YouTube or Google+ by their host and opens them with an
 * ACTION_VIEW intent limited to that app's package. launchWithApp returns false when no activity
 * in the package can handle the intent. The Google+ launcher then falls back to an unrestricted
 * view intent, while the YouTube launcher hands the result back to its caller.
 */
package com.sydato.persistence.menuitem;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.sydato.persistence.guide.GuideMenuItem;

public class IntentUtils {

    private static final String YOUTUBE_PACKAGE = "com.google.android.youtube";
    private static final String GOOGLE_PLUS_PACKAGE = "com.google.android.apps.plus";

    public static boolean shouldLaunchWithYoutubeApp(Context context, GuideMenuItem item) {
        return hasHost(item, "youtube.com", "youtu.be");
    }

    public static boolean launchWithYoutubeApp(Context context, GuideMenuItem item) {
        return launchWithApp(context, item, YOUTUBE_PACKAGE);
    }

    public static boolean shouldLaunchWithGooglePlusApp(GuideMenuItem item) {
        return hasHost(item, "plus.google.com");
    }

    public static void launchWithGooglePlusApp(Context context, GuideMenuItem item) {
        // The fallback lets any app handle the link. It throws ActivityNotFoundException itself if
        // none can.
        if (!launchWithApp(context, item, GOOGLE_PLUS_PACKAGE)) {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(item.getUrl())));
        }
    }

    private static boolean launchWithApp(Context context, GuideMenuItem item, String packageName) {
        try {
            // setPackage limits resolution to the named app, so if that app is missing the
            // exception below gives false.
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(item.getUrl())).setPackage(packageName));
            return true;
        } catch (ActivityNotFoundException e) {
            return false;
        }
    }

    private static boolean hasHost(GuideMenuItem item, String... hosts) {
        // A null URL, or one without a host, leaves host null and every check fails.
        String host = item.getUrl() != null ? Uri.parse(item.getUrl()).getHost() : null;
        for (String candidate : hosts) {
            // Example for "youtube.com": "m.youtube.com" ends with ".youtube.com" and matches, but
            // "notyoutube.com" neither equals it nor ends with ".youtube.com".
            if (host != null && (host.equals(candidate) || host.endsWith("." + candidate))) {
                return true;
            }
        }
        return false;
    }
}
