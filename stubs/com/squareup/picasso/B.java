package com.squareup.picasso;

import android.content.Context;
import android.net.Uri;

/**
 * Adapter for the shrunk name the code calls: hands on to Picasso 2.5.2.
 */
public class B {

    private final Picasso picasso;

    private B(Picasso picasso) {
        this.picasso = picasso;
    }

    public static B a(Context context) {
        return new B(Picasso.with(context));
    }

    public J a(Uri uri) {
        return new J(picasso.load(uri));
    }

    public J a(String path) {
        return new J(picasso.load(path));
    }
}
