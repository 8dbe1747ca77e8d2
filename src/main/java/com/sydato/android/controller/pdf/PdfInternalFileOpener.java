package com.sydato.android.controller.pdf;

import android.content.Context;

import java.io.File;

/**
 * The file is first copied into the files dir, which the FileProvider serves.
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
        return PdfDownloader.get(new File(path).toURI().toString(), context.getFilesDir().getPath(), context).create();
    }
}
