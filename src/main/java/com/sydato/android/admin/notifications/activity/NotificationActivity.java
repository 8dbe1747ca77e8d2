/*
 * Shows the notification list for one inbox of the current global guide. start stores the guide id
 * and, when given, the inbox id under the extra "i". Creation tracks a view event once and loads
 * the list, and each return from the stopped state reloads it, so edits made on other screens
 * appear.
 */
package com.sydato.android.admin.notifications.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.sydato.android.R;
import com.sydato.android.admin.notifications.ui.NotificationView;
import com.sydato.module_common.GuideParams;
import com.sydato.module_common.activity.ObservableActivity;
import com.sydato.persistence.util.GlobalsUtil;

public class NotificationActivity extends ObservableActivity {

    private NotificationView notificationView;

    public static void start(Context context, String inboxId) {
        Intent intent = new Intent(context, NotificationActivity.class);
        // The guide id comes from global state and is narrowed to int; the caller supplies only
        // the inbox.
        new GuideParams((int) GlobalsUtil.GUIDE_ID).setAsExtras(intent);
        // A null inbox id leaves the extra absent instead of storing null.
        if (inboxId != null) {
            intent.putExtra("i", inboxId);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_admin_notifications);
        notificationView = findViewById(R.id.notificationView);
        notificationView.trackNotificationsView();
        notificationView.refresh();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        notificationView.refresh();
    }
}
