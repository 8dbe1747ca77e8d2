/*
 * Wraps a target file and a context. write copies a URL's stream into the file, open launches the
 * viewer intent that PdfCreator builds for it, and showFailure shows a long toast when the PDF is
 * not available.
 */
package com.sydato.android.controller.pdf;

import android.content.Context;
import android.widget.Toast;

import com.sydato.android.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

public class Pdf {

    private final File file;
    private final Context context;

    Pdf(File file, Context context) {
        this.file = file;
        this.context = context;
    }

    void open() {
        context.startActivity(PdfCreator.intentFromFileExternal(file, context));
    }

    boolean write(String url) {
        // Both streams close automatically when the block exits, on success or on failure.
        try (InputStream in = new URL(url).openStream(); OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return true;
        } catch (IOException e) {
            // A failed copy deletes the partial file, so no truncated PDF is left behind for a
            // later open.
            file.delete();
            return false;
        }
    }

    void showFailure() {
        Toast.makeText(context, R.string.PDF_NOT_AVAILABLE, Toast.LENGTH_LONG).show();
    }
}
