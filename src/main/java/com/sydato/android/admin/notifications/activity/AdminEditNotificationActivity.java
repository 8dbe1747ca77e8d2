/*
 * Shows an admin screen that either creates a new notification or edits an existing one. The two
 * start methods put the guide parameters, product identifier and inbox id into the launch Intent,
 * and the edit variant also adds the Notification. onCreate treats a missing "notification" extra
 * as create mode and picks the toolbar title from it. onCreateOptionsMenu makes the same check to
 * inflate either the save or the create menu. Saving is handed to the EditCreateNotificationView
 * in the layout.
 */
package com.sydato.android.admin.notifications.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;

import com.sydato.android.R;
import com.sydato.android.admin.notifications.ui.EditCreateNotificationView;
import com.sydato.android.admin.notifications.util.Notification;
import com.sydato.module_common.GuideParams;
import com.sydato.module_common.activity.ObservableActivity;
import com.sydato.ui.util.ActionBarUtil;

public class AdminEditNotificationActivity extends ObservableActivity {

    private boolean isNewNotification;
    private EditCreateNotificationView view;
    private Toolbar toolbar;

    public static void start(Context context, int guideId, int inboxId, String productIdentifier) {
        Intent intent = new Intent(context, AdminEditNotificationActivity.class);
        new GuideParams(guideId).setAsExtras(intent);
        intent.putExtra("productIdentifier", productIdentifier);
        intent.putExtra("inboxId", inboxId);
        context.startActivity(intent);
    }

    public static void start(Context context, int guideId, int inboxId, String productIdentifier, Notification notification) {
        Intent intent = new Intent(context, AdminEditNotificationActivity.class);
        new GuideParams(guideId).setAsExtras(intent);
        intent.putExtra("productIdentifier", productIdentifier);
        intent.putExtra("notification", notification);
        intent.putExtra("inboxId", inboxId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requires the launch Intent to carry extras, which both start methods add; getExtras()
        // returns null for an Intent without any, and containsKey would then throw.
        isNewNotification = !getIntent().getExtras().containsKey("notification");
        setContentView(R.layout.view_admin_edit_notification);
        view = findViewById(R.id.editNotificationView);
        toolbar = findViewById(com.sydato.apps.AWSSummit.android.R.id.toolbar);

        // The toolbar may be absent from the layout; in that case no title is set and no support
        // action bar is installed.
        if (null != toolbar) {
            toolbar.setTitle(isNewNotification ? R.string.NEW_NOTIFICATION : R.string.EDIT_NOTIFICATION);
            setSupportActionBar(toolbar);
            ActionBarUtil.setBackButtonIcon(this, R.drawable.ic_arrowback_24, R.color.navbar_icon_primary);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Checks the extra again instead of reading isNewNotification, with the same result: edit
        // mode shows the save menu and create mode shows the create menu.
        getMenuInflater().inflate(getIntent().getExtras().containsKey("notification") ? R.menu.admin_save : R.menu.admin_create, menu);
        // Both menus are expected to contain an item with id adminAction, which is tinted here and
        // handled in onOptionsItemSelected.
        ActionBarUtil.tintIcon(toolbar, R.id.adminAction, R.color.navbar_icon_primary);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        } else if (item.getItemId() == R.id.adminAction) {
            // Returns at once; any work or navigation after saving is left to the view.
            view.save();
            return true;
        }

        // Items that are not handled return false without calling super.
        return false;
    }
}
