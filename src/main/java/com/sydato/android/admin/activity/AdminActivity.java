/*
 * Hosts the admin screen for one guide. start passes the guide id as intent extras; creation
 * inflates the admin layout and records an admin view event once, and each return to the screen
 * refreshes the publish state.
 */
package com.sydato.android.admin.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.sydato.android.R;
import com.sydato.android.admin.ui.AdminView;
import com.sydato.module_common.GuideParams;
import com.sydato.module_common.activity.ObservableActivity;

public class AdminActivity extends ObservableActivity {

    private AdminView adminView;

    public static void start(Context context, int guideId) {
        Intent intent = new Intent(context, AdminActivity.class);
        new GuideParams(guideId).setAsExtras(intent);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_admin);
        adminView = findViewById(R.id.adminView);
        adminView.trackAdminView();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // onRestart runs only after the activity was stopped, so this rechecks publish state on
        // return from another screen but not on first creation.
        adminView.refreshPublishState();
    }
}
