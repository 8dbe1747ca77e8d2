/*
 * Shows the About screen: three rows open the privacy policy and terms of service in
 * WebViewActivity and the open-source licenses in OpenSourceActivity. A text line shows the app
 * version. start opens the screen, and the home button closes it.
 */
package com.sydato.android.app.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.sydato.android.BuildConfig;
import com.sydato.android.R;
import com.sydato.android.registration.LegalUtilKt;
import com.sydato.module_common.activity.ObservableActivity;
import com.sydato.persistence.buildType.Build;

public class AboutActivity extends ObservableActivity {

    private View privacyPolicy;
    private View termsOfService;
    private View openSourceLicenses;

    private TextView guidebookVersion;

    private void onOpenSourceLicensesClicked() {
        OpenSourceActivity.start(this);
    }

    private void onPrivacyPolicyClicked() {
        // The legal URLs come from LegalUtilKt for this context; the page title is a string
        // resource.
        WebViewActivity.start(this, LegalUtilKt.getPrivacyPolicyUrl(this), getString(R.string.PRIVACY_POLICY));
    }

    private void onTermsOfServiceClicked() {
        WebViewActivity.start(this, LegalUtilKt.getTermsOfServiceUrl(this), getString(R.string.TERMS_OF_SERVICE));
    }

    public static void start(Context context) {
        // The intent carries no extras; onCreate reads nothing from it.
        Intent intent = new Intent(context, AboutActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_about);

        // Views are looked up after setContentView because findViewById searches the layout set
        // there.
        guidebookVersion = findViewById(R.id.guidebookVersion);

        privacyPolicy = findViewById(R.id.privacyPolicy);
        privacyPolicy.setOnClickListener(view -> onPrivacyPolicyClicked());

        termsOfService = findViewById(R.id.termsOfService);
        termsOfService.setOnClickListener(view -> onTermsOfServiceClicked());

        openSourceLicenses = findViewById(R.id.openSourceLicenses);
        openSourceLicenses.setOnClickListener(view -> onOpenSourceLicensesClicked());

        // These version strings come from BuildConfig, not from the package.
        String version = BuildConfig.VERSION_NAME;

        // Normal builds show the app name and version; other builds use the branded format, which
        // also takes the GB version tag.
        String appVersion = Build.isNormal(this) ? getString(R.string.ABOUT_ACTIVITY_APP_VERSION,
                getString(R.string.application_name), version) :
                getString(R.string.ABOUT_ACTIVITY_BRANDED_APP_VERSION,
                        getString(R.string.application_name), version, BuildConfig.GB_VERSION_TAG);

        // For a normal build the text is made from the app name and version; otherwise the branded
        // format adds BuildConfig.GB_VERSION_TAG.
        guidebookVersion.setText(appVersion);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the home/up button is handled here: it finishes the activity rather than going to a
        // parent screen. All other items go to the superclass.
        switch (item.getItemId()) {
        case android.R.id.home:
            this.finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
