/*
 * Wraps an existing file path in a Pdf and opens it at once, with no download or copy, and returns
 * that Pdf.
 */
package com.sydato.android.controller.pdf;

import android.content.Context;

import java.io.File;

public class PdfExternalFileOpener extends PdfCreator {

    private final String path;
    private final Context context;

    public PdfExternalFileOpener(String path, Context context) {
        this.path = path;
        this.context = context;
    }

    @Override
    public Pdf create() {
        Pdf pdf = new Pdf(new File(path), context);
        pdf.open();
        return pdf;
    }
}
