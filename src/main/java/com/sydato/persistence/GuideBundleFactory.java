package com.sydato.persistence;

import android.content.Context;
import android.net.Uri;

import java.io.File;

/**
 * Finds the files of a guide's bundle, kept under the app's files directory in a folder named
 * after the guide's product identifier.
 */
public class GuideBundleFactory {

    public static GuideBundle get(String productIdentifier, Context context) {
        return new GuideBundle(new File(new File(context.getFilesDir(), "bundles"), productIdentifier));
    }

    public static class GuideBundle {

        private final File directory;

        GuideBundle(File directory) {
            this.directory = directory;
        }

        public Uri getFileUri(String filename) {
            return Uri.fromFile(new File(directory, filename));
        }
    }
}
