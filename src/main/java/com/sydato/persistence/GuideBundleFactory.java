package com.sydato.persistence;

import android.content.Context;
import android.net.Uri;

import java.io.File;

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
