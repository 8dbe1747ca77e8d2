/*
 * Tests the menu item cards that ContainerActivity shows for guide 1. showCards inserts four POIs,
 * a parent item 10 with four card items under it, and five child items. It makes item 10 current,
 * launches the activity, and takes the fragment's first child as the container of the cards. Card
 * n is item 11 + n, ordered by the last constructor argument. rows, text and next read a card's
 * rows, a text view, and the next started intent.
 */
package com.sydato.android.app.activity.menuitem_card;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.sydato.android.R;
import com.sydato.android.app.activity.guide.container.ContainerActivity;
import com.sydato.android.app.activity.poi.PoiActivity;
import com.sydato.module_common.GuideParams;
import com.sydato.persistence.DaoSession;
import com.sydato.persistence.Persistence;
import com.sydato.persistence.guide.GuideMenuItem;
import com.sydato.persistence.guide.GuidePoi;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class CardsFragmentTest {

    private ContainerActivity activity;
    private ViewGroup cards;

    @Before
    public void showCards() {
        DaoSession s = Persistence.GUIDE_SESSION.get(1L);
        for (int i = 0; i <= 3; i++) {
            // POIs 1 to 3 have the category food and Poi0 has none, so a food list holds three
            // POIs. The last value 4 - i puts Poi3 (value 1) first.
            s.getGuidePoiDao().insert(new GuidePoi((long) i, "Poi" + i, "<b>About</b> " + i, null, i > 0 ? "food" : "", 4 - i));
        }
        String list = "gb://guide/1/list/?category=food&display=";
        // Item 10 + i gets urls[i]. Card 0 on screen is the high food list, card 1 is a medium
        // cards folder, card 2 is a medium food list, and card 3 is an external link.
        String[] urls = {"gb://guide/1/cards/", list + "high", "gb://guide/1/cards/?display=medium", list + "medium", "http://x.org/9"};
        for (int i = 0; i < 5; i++) {
            s.getGuideMenuItemDao().insert(new GuideMenuItem(10L + i, 1, i == 0 ? 0 : 10, "Card" + i, urls[i], null, null, i));
        }
        for (int i = 0; i < 5; i++) {
            // Children 20 to 23 belong to item 12 and child 24 belongs to item 21. The order value
            // 3 - i makes Child3 (value 0) come first.
            s.getGuideMenuItemDao().insert(new GuideMenuItem(20L + i, 1, i == 4 ? 21 : 12, "Child" + i, "http://x.org/" + i, null, null, 3 - i));
        }
        // Item 10 is made current so the container shows its children as cards.
        Persistence.MENU_ITEMS_PERSISTENCE.get(1L).setCurrentItem(10);

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ContainerActivity.class);
        new GuideParams(1).setAsExtras(intent);
        activity = Robolectric.buildActivity(ContainerActivity.class, intent).setup().get();
        // Advancing the looper by a second lets delayed posts run before the fragment's views are
        // read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Fragment fragment = activity.getSupportFragmentManager().findFragmentById(com.sydato.ui.R.id.content);
        cards = (ViewGroup) ((ViewGroup) fragment.getView()).getChildAt(0);
    }

    private ViewGroup rows(int card) {
        return cards.getChildAt(card).findViewById(R.id.listContainerView);
    }

    private static String text(View view, int id) {
        return view.<TextView>findViewById(id).getText().toString();
    }

    private Intent next() {
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void customListCardShowsTopPoisAndOpensOne() {
        ViewGroup rows = rows(0);
        assertEquals(3, rows.getChildCount());
        // The HTML description is shown as plain text, and Poi3 comes first.
        assertEquals("About 3", text(rows.getChildAt(0), R.id.description));
        // Rows of a high list card after the first carry no name view.
        assertNull(rows.getChildAt(1).findViewById(R.id.name));
        assertEquals("View all Card1", text(cards.getChildAt(0), R.id.viewMore));

        rows.getChildAt(0).performClick();
        assertEquals("Poi3", Robolectric.buildActivity(PoiActivity.class, next()).setup().get().getTitle().toString());
    }

    @Test
    public void folderCardShowsFirstThreeChildrenAndOpensThem() {
        ViewGroup rows = rows(1);
        assertEquals(3, rows.getChildCount());
        rows.getChildAt(0).performClick();
        // The first folder row is Child3, whose link opens as a view intent.
        assertEquals("http://x.org/3", next().getDataString());

        rows.getChildAt(2).performClick();
        // Child1, item 21, has a child of its own, so opening it shows a new container and makes
        // item 21 current.
        assertEquals(ContainerActivity.class.getName(), next().getComponent().getClassName());
        assertEquals(21L, (long) Persistence.MENU_ITEMS_PERSISTENCE.get(1L).getCurrentItem().getId());
    }

    @Test
    public void displayTypesShapeTheCard() {
        ViewGroup medium = rows(2);
        assertEquals(3, medium.getChildCount());
        // A medium list card shows the POI names, with Poi3 first.
        assertEquals("Poi3", text(medium.getChildAt(0), R.id.name));
        assertEquals("View more", text(cards.getChildAt(2), R.id.viewMore));

        View low = cards.getChildAt(3);
        // An item with a plain web link has no display type; its card hides the rows and the
        // "more" link and is itself clickable.
        assertEquals(View.GONE, rows(3).getVisibility());
        assertEquals(View.GONE, low.findViewById(R.id.viewMore).getVisibility());
        assertEquals(View.VISIBLE, low.findViewById(R.id.selectorBackground).getVisibility());
        low.performClick();
        assertEquals("http://x.org/9", next().getDataString());

        ((MenuItemCardView) cards.getChildAt(0)).setItem(new MenuItemCard(
                Persistence.MENU_ITEMS_PERSISTENCE.get(1L).getItem(11)));
        // Binding card 0 again to item 11 still gives three rows rather than adding more.
        assertEquals(3, rows(0).getChildCount());
    }
}
