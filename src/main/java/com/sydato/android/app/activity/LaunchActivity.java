/*
 * Entry screen with no UI. If the stored agreement flag is set, it launches the app for the
 * current build; otherwise it shows the agreement splash. Either way it finishes itself, so back
 * does not return here.
 */
package com.sydato.android.app.activity;

import android.app.Activity;
import android.os.Bundle;

import com.sydato.persistence.buildType.Build;

public class LaunchActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getSharedPreferences("splash", MODE_PRIVATE).getBoolean("agreed", false)) {
            Build.getBuild(this).launchApp();
        } else {
            AgreementSplashActivity.start(this);
        }
        finish();
    }
}
