package com.sydato.android.app.activity.menuitem_card;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.sydato.android.R;
import com.sydato.android.app.activity.guide.container.ContainerActivity;
import com.sydato.android.app.activity.poi.PoiActivity;
import com.sydato.persistence.DaoSession;
import com.sydato.persistence.Persistence;
import com.sydato.persistence.guide.GuideMenuItem;
import com.sydato.persistence.guide.GuidePoi;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CardsFragmentTest {

    private AppCompatActivity activity;
    private ViewGroup cards;

    private static void item(DaoSession s, long id, long parent, String name, String url, int rank) {
        s.getGuideMenuItemDao().insert(new GuideMenuItem(id, 1, parent, name, url, null, null, rank));
    }

    @Before
    public void showCards() {
        DaoSession s = Persistence.GUIDE_SESSION.get(1L);
        for (int i = 1; i <= 3; i++) {
            s.getGuidePoiDao().insert(new GuidePoi((long) i, "Poi" + i, "<b>About</b> " + i + " ", null, "food", 4 - i));
        }
        s.getGuidePoiDao().insert(new GuidePoi(9L, "Other", null, null, "bar", 0));
        item(s, 10, 0, "Home", "gb://guide/1/cards/", 0);
        item(s, 11, 10, "Food", "gb://guide/1/list/?category=food&display=high", 1);
        item(s, 12, 10, "More", "gb://guide/1/folder/?display=medium", 2);
        item(s, 13, 10, "Eat", "gb://guide/1/list/?category=food&display=medium", 3);
        item(s, 14, 10, "Top", "gb://guide/1/poi/?id=3", 4);
        for (int i = 0; i < 4; i++) {
            item(s, 20 + i, 12, "Child" + i, "gb://guide/1/poi/?id=" + (i + 1), i == 3 ? 9 : 3 - i);
        }
        item(s, 30, 20, "Deep", "gb://guide/1/poi/?id=1", 0);
        Persistence.MENU_ITEMS_PERSISTENCE.get(1L).setCurrentItem(10);

        activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        CardsFragment fragment = CardsFragment.create(1);
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        cards = (ViewGroup) ((ViewGroup) fragment.getView()).getChildAt(0);
    }

    private ViewGroup rows(int card) {
        return (ViewGroup) cards.getChildAt(card).findViewById(R.id.listContainerView);
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private Intent next() {
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void customListCardShowsTopPoisAndOpensOne() {
        ViewGroup rows = rows(0);
        assertEquals(3, rows.getChildCount());
        assertEquals("Poi3", text(rows.getChildAt(0), R.id.subtext));
        assertEquals("About 3", text(rows.getChildAt(0), R.id.description));
        assertEquals(View.GONE, rows.getChildAt(0).findViewById(R.id.name).getVisibility());
        assertNull(rows.getChildAt(1).findViewById(R.id.name));
        assertEquals("Poi2", text(rows.getChildAt(2), R.id.subtext));
        assertEquals("View all Food", text(cards.getChildAt(0), R.id.viewMore));

        rows.getChildAt(2).performClick();
        Intent poi = next();
        assertEquals("gb://guide/1/poi/?id=2", poi.getDataString());
        PoiActivity screen = Robolectric.buildActivity(PoiActivity.class, poi).setup().get();
        assertEquals("Poi2", text(screen.getWindow().getDecorView(), R.id.name));

        cards.getChildAt(0).performClick();
        assertNull(next());
        ((MenuItemCardView) cards.getChildAt(0)).setItem(new MenuItemCard(
                Persistence.MENU_ITEMS_PERSISTENCE.get(1L).getItem(11), null));
        assertEquals(3, rows.getChildCount());
    }

    @Test
    public void folderCardShowsFirstThreeChildrenAndOpensThem() {
        ViewGroup rows = rows(1);
        assertEquals(3, rows.getChildCount());
        assertEquals("Child2", text(rows.getChildAt(0), R.id.name));
        assertEquals("Child0", text(rows.getChildAt(2), R.id.name));

        rows.getChildAt(0).performClick();
        assertEquals("gb://guide/1/poi/?id=3", next().getDataString());
        rows.getChildAt(2).performClick();
        assertEquals(ContainerActivity.class.getName(), next().getComponent().getClassName());
        assertEquals(20L, (long) Persistence.MENU_ITEMS_PERSISTENCE.get(1L).getCurrentItem().getId());
    }

    @Test
    public void displayTypesShapeTheCard() {
        ViewGroup medium = rows(2);
        assertEquals(3, medium.getChildCount());
        assertEquals("Poi3", text(medium.getChildAt(0), R.id.name));
        assertEquals("Poi1", text(medium.getChildAt(2), R.id.name));
        assertEquals(View.GONE, medium.getChildAt(0).findViewById(R.id.imageIcon).getVisibility());
        assertEquals("View more", text(cards.getChildAt(2), R.id.viewMore));
        assertEquals(View.GONE, cards.getChildAt(2).findViewById(R.id.selectorBackground).getVisibility());

        View low = cards.getChildAt(3);
        assertEquals(View.GONE, rows(3).getVisibility());
        assertEquals(View.GONE, low.findViewById(R.id.viewMore).getVisibility());
        assertEquals(View.VISIBLE, low.findViewById(R.id.selectorBackground).getVisibility());
        low.performClick();
        assertEquals("gb://guide/1/poi/?id=3", next().getDataString());
    }
}
