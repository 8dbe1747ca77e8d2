/*
 * Scrollable side menu that browses the current guide's menu tree one folder at a time. On attach
 * it loads the guide's menu persistence and DAO and opens the folder holding the current item. A
 * click on a folder that is not itself selectable moves into it, and any other click goes to the
 * item listener and posts a MenuEvent. up moves to the parent folder.
 */
package com.sydato.android.app.activity.guide.container.menu;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

import com.sydato.android.messaging.event.MenuEvent;
import com.sydato.persistence.MenuItemsPersistence;
import com.sydato.persistence.Persistence;
import com.sydato.persistence.guide.GuideMenuItem;
import com.sydato.persistence.guide.GuideMenuItemDao;
import com.sydato.persistence.util.GlobalsUtil;

import de.greenrobot.event.EventBus;

import java.util.List;

public class MenuView extends ScrollView implements MenuItemsView.ItemListener {

    private final MenuItemsView itemsView;

    private MenuItemsView.ItemListener itemListener;
    private MenuItemsPersistence menuItemsPersistence;
    private GuideMenuItemDao dao;
    /**
     * Read from GlobalsUtil.GUIDE_ID on attach, so the menu follows the guide that
     * ContainerActivity last published.
     */
    private long guideId;
    /**
     * The parent id whose children are listed, where 0 is the root level.
     */
    private long folderId;

    public MenuView(Context context, AttributeSet attrs) {
        super(context, attrs);
        itemsView = new MenuItemsView(context);
        addView(itemsView);
    }

    public void setItemListener(MenuItemsView.ItemListener itemListener) {
        this.itemListener = itemListener;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        guideId = GlobalsUtil.GUIDE_ID;
        // menuItemsPersistence and dao exist only after attach, so refreshFolder, refreshItems,
        // onItemClicked and up must not be called before then.
        menuItemsPersistence = Persistence.MENU_ITEMS_PERSISTENCE.get(guideId);
        dao = Persistence.GUIDE_SESSION.get(guideId).getGuideMenuItemDao();
        refreshFolder();
    }

    public void refreshFolder() {
        GuideMenuItem current = menuItemsPersistence.getCurrentItem();
        // Opens the folder that contains the current item. For example, current item 7 with parent
        // 3 lists the children of 3 with 7 highlighted. With no current item, the root is listed.
        folderId = current != null ? current.getParentId() : 0;
        refreshItems();
    }

    public void refreshItems() {
        GuideMenuItem current = menuItemsPersistence.getCurrentItem();
        itemsView.setItems(children(folderId), current != null ? current.getId() : 0, this);
    }

    @Override
    public void onItemClicked(long itemId) {
        // An item with children still counts as a leaf when persistence reports it as selectable.
        // Only a non-selectable item with children opens as a folder.
        if (!children(itemId).isEmpty()
                && !menuItemsPersistence.isSelectable(getContext(), menuItemsPersistence.getItem(itemId))) {
            folderId = itemId;
            refreshItems();
        } else {
            // itemListener must be set before a leaf is clicked.
            itemListener.onItemClicked(itemId);
            EventBus.getDefault().post(new MenuEvent());
        }
    }

    public boolean up() {
        // Returns false at the root, so the caller can handle back itself.
        if (folderId == 0) {
            return false;
        }
        GuideMenuItem folder = menuItemsPersistence.getItem(folderId);
        // A folder id no longer found in persistence falls back to the root.
        folderId = folder != null ? folder.getParentId() : 0;
        refreshItems();
        return true;
    }

    /**
     * Lists the items of this guide with the given parent, in ascending rank order.
     */
    private List<GuideMenuItem> children(long parentId) {
        return dao.queryBuilder().where(GuideMenuItemDao.Properties.GuideId.eq(guideId),
                GuideMenuItemDao.Properties.ParentId.eq(parentId)).orderAsc(GuideMenuItemDao.Properties.Rank).list();
    }
}
