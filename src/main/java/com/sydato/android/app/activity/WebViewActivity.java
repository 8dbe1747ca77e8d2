/*
 * Shows one URL in a full-screen web view under a given title. start stores the URL and title in
 * the intent under private keys, and onCreate reads them back, so the intent has to come from
 * start.
 */
package com.sydato.android.app.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;

import com.sydato.module_common.activity.ObservableActivity;

public class WebViewActivity extends ObservableActivity {

    private static final String URL = "url";
    private static final String TITLE = "title";

    public static void start(Context context, String url, String title) {
        context.startActivity(new Intent(context, WebViewActivity.class).putExtra(URL, url).putExtra(TITLE, title));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(getIntent().getStringExtra(TITLE));
        WebView webView = new WebView(this);
        setContentView(webView);
        webView.loadUrl(getIntent().getStringExtra(URL));
    }
}
