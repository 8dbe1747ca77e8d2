package com.sydato.android.controller.urilauncher;

import android.content.Context;
import android.net.Uri;

import java.util.List;

public class GuideUriParser {

    private final String url;

    public GuideUriParser(String url, Context context) {
        this.url = url;
    }

    public GuideUri parse() throws ParseException {
        // A null URL is parsed as an empty string, which then fails the checks below.
        Uri uri = Uri.parse(url != null ? url : "");
        List<String> segments = uri.getPathSegments();
        // Input is rejected when the scheme is not gb, the host is not guide, or the first segment
        // is not 1 to 18 digits. Eighteen digits always fit in a long, so parseLong below cannot
        // overflow.
        if (!"gb".equals(uri.getScheme()) || !"guide".equals(uri.getHost()) || segments.isEmpty()
                || !segments.get(0).matches("\\d{1,18}")) {
            throw new ParseException(url);
        }
        GuideUri.Module[] modules = new GuideUri.Module[segments.size() - 1];
        for (int i = 0; i < modules.length; i++) {
            modules[i] = new GuideUri.Module(segments.get(i + 1));
        }
        return new GuideUri(Long.parseLong(segments.get(0)), modules);
    }

    public static class ParseException extends Exception {

        ParseException(String url) {
            super("Not a guide URL: " + url);
        }
    }
}
