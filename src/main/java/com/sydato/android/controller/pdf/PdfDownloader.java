package com.sydato.android.controller.pdf;

import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;

import com.sydato.android.R;
import com.sydato.rest.rest.RetrofitProvider;

import java.io.File;

/**
 * A gb:// URL names a file on the app's backend.
 */
public class PdfDownloader extends PdfCreator {

    private static final String GB_SCHEME = "gb://";

    private final String url;
    private final String filesDir;
    private final Context context;

    private PdfDownloader(String url, String filesDir, Context context) {
        this.url = url;
        this.filesDir = filesDir;
        this.context = context;
    }

    public static PdfDownloader get(String url, String filesDir, Context context) {
        return new PdfDownloader(url, filesDir, context);
    }

    @Override
    public Pdf create() {
        // The local name is the URL's last path segment, so two URLs ending in the same name share
        // one file.
        final Pdf pdf = new Pdf(new File(filesDir, Uri.parse(url).getLastPathSegment()), context);
        final String source = url.startsWith(GB_SCHEME)
                ? System.getProperty(RetrofitProvider.BASE_URL_PROPERTY, context.getString(R.string.api_base_url))
                        + url.substring(GB_SCHEME.length())
                : url;
        new AsyncTask<Void, Void, Boolean>() {
            @Override
            protected Boolean doInBackground(Void... params) {
                return pdf.write(source);
            }

            @Override
            protected void onPostExecute(Boolean downloaded) {
                if (downloaded) {
                    pdf.open();
                } else {
                    pdf.showFailure();
                }
            }
        }.execute();
        // The Pdf is returned before the download finishes, so its file may not exist yet.
        return pdf;
    }
}
