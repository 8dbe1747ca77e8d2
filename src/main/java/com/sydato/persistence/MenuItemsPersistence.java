/*
 * Answers menu questions for one guide: it loads items through the session's DAO, finds special
 * items by their purpose, and keeps an in-memory history of visited item ids. setCurrentItem
 * pushes ids, previousItem pops them, and getCurrentItem reads the top of the stack or falls back
 * to the home item. Home is the lowest-ranked item with purpose "Home" or, failing that, the
 * lowest-ranked top-level item (parent 0). isSelectable accepts only items whose URL points into
 * this guide and that the router can resolve.
 */
package com.sydato.persistence;

import android.content.Context;
import android.net.Uri;

import com.sydato.persistence.guide.GuideMenuItem;
import com.sydato.persistence.guide.GuideMenuItemDao;
import com.sydato.util.router.FragmentResolver;

import java.util.ArrayList;
import java.util.List;

public class MenuItemsPersistence {

    private final long guideId;
    private final GuideMenuItemDao dao;
    /**
     * Stack of visited item ids with the current item last. It lives only in this object and is
     * not stored anywhere.
     */
    private final List<Long> history = new ArrayList<Long>();

    public MenuItemsPersistence(long guideId, DaoSession session) {
        this.guideId = guideId;
        this.dao = session.getGuideMenuItemDao();
    }

    public GuideMenuItem getItem(long id) {
        return dao.load(id);
    }

    public GuideMenuItem getCurrentItem() {
        // An empty history falls back to the home id, which is 0 when the guide has no items.
        return getItem(history.isEmpty() ? getHomeId() : history.get(history.size() - 1));
    }

    public void setCurrentItem(long id) {
        // The first push seeds home underneath so previousItem can return to it. Example with home
        // 5: setCurrentItem(9) gives [5, 9], but setCurrentItem(5) gives just [5].
        if (history.isEmpty()) {
            long homeId = getHomeId();
            // A home id of 0 means no home was found, so nothing is seeded.
            if (homeId != 0 && homeId != id) {
                history.add(homeId);
            }
        } else if (history.get(history.size() - 1) == id) {
            return;
        }
        history.add(id);
    }

    public boolean previousItem() {
        // The bottom entry is never removed. False tells the caller there was nothing to go back
        // to.
        if (history.size() < 2) {
            return false;
        }
        history.remove(history.size() - 1);
        return true;
    }

    public boolean isSelectable(Context context, GuideMenuItem item) {
        if (item == null || item.getUrl() == null) {
            return false;
        }
        Uri uri = Uri.parse(item.getUrl());
        List<String> segments = uri.getPathSegments();
        return "gb".equals(uri.getScheme()) && "guide".equals(uri.getHost())
                && segments.size() > 1 && String.valueOf(guideId).equals(segments.get(0))
                && FragmentResolver.canResolve(item.getUrl(), context);
    }

    public long getHomeId() {
        // An item tagged "Home" wins over rank order.
        GuideMenuItem home = getItemWithPurpose("Home");
        if (home == null) {
            // Fallback: the top-level item (parent 0) of this guide with the lowest rank.
            List<GuideMenuItem> top = dao.queryBuilder()
                    .where(GuideMenuItemDao.Properties.GuideId.eq(guideId), GuideMenuItemDao.Properties.ParentId.eq(0))
                    .orderAsc(GuideMenuItemDao.Properties.Rank).limit(1).list();
            home = top.isEmpty() ? null : top.get(0);
        }
        // 0 when the guide has no menu items at all.
        return home != null ? home.getId() : 0;
    }

    public GuideMenuItem getScheduleMenuItem() {
        return getItemWithPurpose("Schedule");
    }

    public GuideMenuItem getNotificationsMenuItem() {
        return getItemWithPurpose("Messages");
    }

    public GuideMenuItem getMessagesMenuItem() {
        return getItemWithPurpose("Messages");
    }

    public long getFirstInboxId() {
        GuideMenuItem messages = getMessagesMenuItem();
        String inbox = messages != null && messages.getUrl() != null
                ? Uri.parse(messages.getUrl()).getQueryParameter("i") : null;
        return inbox != null ? Long.parseLong(inbox) : 0;
    }

    private GuideMenuItem getItemWithPurpose(String purpose) {
        // Ascending rank with limit 1 picks the lowest-ranked match, or null when no item of this
        // guide has the purpose.
        List<GuideMenuItem> items = dao.queryBuilder()
                .where(GuideMenuItemDao.Properties.GuideId.eq(guideId), GuideMenuItemDao.Properties.Purpose.eq(purpose))
                .orderAsc(GuideMenuItemDao.Properties.Rank).limit(1).list();
        return items.isEmpty() ? null : items.get(0);
    }
}
