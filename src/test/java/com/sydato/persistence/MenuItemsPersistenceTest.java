/*
 * Exercises MenuItemsPersistence for one guide against rows inserted directly through the greenDAO
 * session for the same guide id. It covers back-navigation history, the home and inbox lookups,
 * and a plain query on child items. Each test builds its own rows with item() and then reads them
 * back through the persistence object.
 */
package com.sydato.persistence;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.robolectric.RuntimeEnvironment;

import com.sydato.persistence.guide.GuideMenuItem;
import com.sydato.persistence.guide.GuideMenuItemDao;

import org.greenrobot.greendao.query.QueryBuilder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MenuItemsPersistenceTest {

    private static final long GUIDE = 7;

    private final DaoSession session = Persistence.GUIDE_SESSION.get(GUIDE);
    private final MenuItemsPersistence items = Persistence.MENU_ITEMS_PERSISTENCE.get(GUIDE);

    /**
     * Rows differ only in id, parent, purpose and rank; all belong to GUIDE.
     */
    private void item(long id, long parentId, String purpose, int rank) {
        session.getGuideMenuItemDao().insert(new GuideMenuItem(id, GUIDE, parentId, "item" + id,
                "gb://guide/" + GUIDE + "/attendees/?i=" + id, null, purpose, rank));
    }

    @Test
    public void historyStepsBackToHome() {
        item(1, 0, "Home", 2);
        item(2, 0, "Schedule", 1);
        item(3, 0, null, 3);

        // Item 1 starts as current because its purpose is Home, even though item 2 has the lower
        // rank.
        assertEquals(1L, (long) items.getCurrentItem().getId());
        items.setCurrentItem(2);
        items.setCurrentItem(3);
        // Selecting 3 twice must not add a second history entry, or the first step back would land
        // on 3 rather than 2.
        items.setCurrentItem(3);

        assertTrue(items.previousItem());
        assertEquals(2L, (long) items.getCurrentItem().getId());
        assertTrue(items.previousItem());
        assertEquals(1L, (long) items.getCurrentItem().getId());
        // Once back at home the history is used up, so stepping back reports false and item 1
        // stays current.
        assertFalse(items.previousItem());
        assertEquals(1L, (long) items.getCurrentItem().getId());
    }

    @Test
    public void homeFallsBackToFirstTopLevelItemAndInboxComesFromMessagesUrl() {
        assertEquals(0, items.getHomeId());
        item(4, 0, "Messages", 5);
        item(5, 4, null, 0);
        item(6, 0, null, 3);

        // With no Home item, the top-level item with rank 3 is expected to win over the one with
        // rank 5.
        assertEquals(6, items.getHomeId());
        assertEquals(4, items.getFirstInboxId());
        assertEquals(4L, (long) items.getNotificationsMenuItem().getId());
        assertTrue(items.isSelectable(RuntimeEnvironment.getApplication(), items.getItem(5)));
        assertFalse(items.isSelectable(RuntimeEnvironment.getApplication(),
                new GuideMenuItem(9L, GUIDE, 0, "web", "https://example.org/", null, null, 0)));
    }

    @Test
    public void queriesFilterOrderAndLimitThroughK() {
        item(10, 0, null, 0);
        item(11, 10, null, 4);
        item(12, 10, null, 1);
        item(13, 0, null, 2);
        item(14, 10, null, 3);
        item(15, 10, null, 2);
        QueryBuilder<GuideMenuItem> children = session.getGuideMenuItemDao().queryBuilder();
        children.where(GuideMenuItemDao.Properties.GuideId.eq(GUIDE), GuideMenuItemDao.Properties.ParentId.eq(10L));
        children.orderAsc(GuideMenuItemDao.Properties.Rank);
        // The children of 10 sorted by rank are 12 (1), 15 (2), 14 (3) and 11 (4); the limit drops
        // 11, and 13 is left out because it is top level.
        children.limit(3);
        List<Long> ids = new ArrayList<Long>();
        for (GuideMenuItem child : children.list()) {
            ids.add(child.getId());
        }
        assertEquals(Arrays.asList(12L, 15L, 14L), ids);
    }
}
