package com.squareup.picasso;

import android.widget.ImageView;

/**
 * Adapter for the shrunk name the code calls: hands on to Picasso's RequestCreator.
 */
public class J {

    private final RequestCreator creator;

    J(RequestCreator creator) {
        this.creator = creator;
    }

    public J c() {
        creator.fit();
        return this;
    }

    public J b(int placeholderResId) {
        creator.placeholder(placeholderResId);
        return this;
    }

    public J a() {
        creator.centerCrop();
        return this;
    }

    public J a(Transformation transformation) {
        creator.transform(transformation);
        return this;
    }

    public void a(ImageView target) {
        creator.into(target);
    }
}
