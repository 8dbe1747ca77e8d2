package com.sydato.android.controller.pdf;

import android.content.Context;

import java.io.File;

/**
 * A file outside the files dir, which the FileProvider serves, is first copied into it.
 */
public class PdfInternalFileOpener extends PdfCreator {

    private final String path;
    private final Context context;

    public PdfInternalFileOpener(String path, Context context) {
        this.path = path;
        this.context = context;
    }

    @Override
    public Pdf create() {
        if (context.getFilesDir().equals(new File(path).getParentFile())) {
            return new PdfExternalFileOpener(path, context).create();
        }
        return PdfDownloader.get(new File(path).toURI().toString(), context.getFilesDir().getPath(), context).create();
    }
}
