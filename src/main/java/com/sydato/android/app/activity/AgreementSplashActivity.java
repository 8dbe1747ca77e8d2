/*
 * Shows the user agreement page in a WebView, with a progress bar until the page finishes loading.
 * Tapping agree saves a boolean "agreed" under "splash" in shared preferences, starts the app
 * through the current build's launchApp, and closes the screen. start and makeIntent both use a
 * plain explicit intent with no extras.
 */
package com.sydato.android.app.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ProgressBar;

import com.sydato.android.R;
import com.sydato.module_common.activity.ObservableActivity;
import com.sydato.persistence.buildType.Build;
import com.sydato.util.SharedPreferencesUtil;

public class AgreementSplashActivity extends ObservableActivity {

    /**
     * Holds this activity so that the anonymous click listener can pass it to Build.getBuild.
     */
    private Context context;

    private WebView webView;
    private Button agreeButton;
    private WebViewClient webViewClient;
    private ProgressBar loading;

    public static void start(Context context) {
        Intent intent = new Intent(context, AgreementSplashActivity.class);
        context.startActivity(intent);
    }

    public static Intent makeIntent(Context context) {
        return new Intent(context, AgreementSplashActivity.class);
    }

    private String getUrl() {
        return getString(R.string.agreement_url);
    }

    private void saveAgreeState() {
        SharedPreferencesUtil.setPreference(this, "splash", "agreed", true, SharedPreferencesUtil.PREF_TYPE.BOOLEAN);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        context = this;

        setContentView(R.layout.activity_agreement_splash);

        webView = findViewById(R.id.webView);
        agreeButton = findViewById(R.id.agreeButton);
        agreeButton.setOnClickListener(agreeListener);
        loading = findViewById(R.id.loadingAgreementSplash);

        // Assumes the theme supplies a support action bar; getSupportActionBar is called twice
        // without a null check.
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setTitle(getString(R.string.USER_AGREEMENT));

        // The progress bar is hidden only from onPageFinished.
        webViewClient = new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                loading.setVisibility(View.GONE);
            }
        };

        loadUrlInWebView();
    }

    private void loadUrlInWebView() {
        // The client is set before loadUrl so that onPageFinished for this load hides the progress
        // bar. The progress bar is shown just before loading starts.
        webView.setWebViewClient(webViewClient);
        webView.getSettings().setJavaScriptEnabled(true);
        loading.setVisibility(View.VISIBLE);
        webView.loadUrl(getUrl());
    }

    /**
     * Field initializers run before onCreate, so this listener already exists when it is attached
     * there.
     */
    private View.OnClickListener agreeListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // The agreement is saved before the app is launched, so the launched flow can see it.
            // finish then takes the splash screen off the back stack.
            saveAgreeState();
            Build.getBuild(context).launchApp();
            finish();
        }
    };
}
