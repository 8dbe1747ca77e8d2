/*
 * Admin-tools entry for a menu item that opens the notification screen, passing the inbox id taken
 * from the "i" query parameter of the item's URL.
 */
package com.sydato.android.admin.util;

import android.content.Context;
import android.net.Uri;

import com.sydato.android.admin.notifications.activity.NotificationActivity;
import com.sydato.persistence.guide.GuideMenuItem;

public class NotificationAction extends AdminToolsAction {

    private final GuideMenuItem menuItem;

    public NotificationAction(GuideMenuItem menuItem, String title, String subtitle) {
        super(title, subtitle);
        this.menuItem = menuItem;
    }

    @Override
    public void run(Context context) {
        // A URL without that parameter yields null, and the screen then starts without an inbox
        // extra.
        NotificationActivity.start(context, Uri.parse(menuItem.getUrl()).getQueryParameter("i"));
    }
}
