/*
 * Provides factory methods that return a PdfCreator for a URL, an external file or an internal
 * file, each of which yields a Pdf through create(), plus a helper that builds a view intent for a
 * local PDF.
 */
package com.sydato.android.controller.pdf;

import android.content.Context;
import android.content.Intent;

import androidx.core.content.FileProvider;

import java.io.File;

public abstract class PdfCreator {

    protected static final String MIME_TYPE = "application/pdf";

    public abstract Pdf create();

    public static PdfCreator fromUrl(String url, String filesDir, Context context) {
        return PdfDownloader.get(url, filesDir, context);
    }

    public static PdfCreator fromExternalFile(String fileExternal, Context context) {
        return new PdfExternalFileOpener(fileExternal, context);
    }

    public static PdfCreator fromInternalFile(String fileInternal, Context context) {
        return new PdfInternalFileOpener(fileInternal, context);
    }

    /**
     * Creates an intent to open the given file with an external PDF app
     */
    protected static Intent intentFromFileExternal(File file, Context context) {

        Intent intent = new Intent(Intent.ACTION_VIEW);

        // The authority string must match the app's declared FileProvider, and the file must lie
        // in one of its configured paths, or getUriForFile throws.
        intent.setDataAndType(
                FileProvider.getUriForFile(
                        context,
                        "com.sydato.apps.AWSSummit.android.provider",
                        file),
                MIME_TYPE);
        // Lets the receiving viewer read the content URI. setFlags replaces rather than adds to
        // any earlier flags.
        intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

        return intent;
    }
}
