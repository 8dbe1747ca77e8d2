/*
 * Admin-tools entry that opens the guide container for one menu item.
 */
package com.sydato.android.admin.util;

import android.content.Context;
import android.content.Intent;

import com.sydato.android.app.activity.guide.container.ContainerActivity;
import com.sydato.module_common.GuideParams;
import com.sydato.persistence.Persistence;
import com.sydato.persistence.guide.GuideMenuItem;

public class ScheduleAction extends AdminToolsAction {

    private final GuideMenuItem menuItem;

    public ScheduleAction(GuideMenuItem menuItem, String title, String subtitle) {
        super(title, subtitle);
        this.menuItem = menuItem;
    }

    @Override
    public void run(Context context) {
        // Stores this item as the guide's current menu item before the container starts, so the
        // new screen can read it; the guide id is then narrowed to int for the extras.
        Persistence.MENU_ITEMS_PERSISTENCE.get(menuItem.getGuideId()).setCurrentItem(menuItem.getId());
        Intent intent = new Intent(context, ContainerActivity.class);
        new GuideParams((int) menuItem.getGuideId()).setAsExtras(intent);
        context.startActivity(intent);
    }
}
