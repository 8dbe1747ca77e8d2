package com.sydato.android.controller.pdf;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;

/**
 * Opens a PDF file from the app's private storage, first copied into its files dir, which the
 * FileProvider serves.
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
        File source = new File(path);
        Pdf pdf = new Pdf(new File(context.getFilesDir(), source.getName()), context);
        boolean copied;
        try {
            copied = pdf.write(new FileInputStream(source));
        } catch (FileNotFoundException e) {
            copied = false;
        }
        if (copied) {
            pdf.open();
        } else {
            pdf.showFailure();
        }
        return pdf;
    }
}
