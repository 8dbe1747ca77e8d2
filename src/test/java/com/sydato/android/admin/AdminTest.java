package com.sydato.android.admin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.sydato.android.R;
import com.sydato.android.admin.activity.AdminActivity;
import com.sydato.android.admin.notifications.activity.AdminEditNotificationActivity;
import com.sydato.android.admin.notifications.activity.NotificationActivity;
import com.sydato.android.admin.sessions.activity.LocationSelectionActivity;
import com.sydato.android.admin.sessions.util.Location;
import com.sydato.backend.AdminEndpoints;
import com.sydato.backend.BackendServer;
import com.sydato.persistence.Persistence;
import com.sydato.persistence.guide.GuideMenuItem;
import com.sydato.persistence.guideset.guide.Guide;
import com.sydato.persistence.util.GlobalsUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.concurrent.locks.LockSupport;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class AdminTest {

    private static int guideId = 100;

    @Before
    public void setUp() throws Exception {
        BackendServer.start();
        GlobalsUtil.GUIDE = new Guide(++guideId, "summit", 4);
        GlobalsUtil.GUIDE_ID = guideId;
        Persistence.getGuidebookDatabase().putGuide(GlobalsUtil.GUIDE);
    }

    @Test
    public void adminToolsByRankAndPublishStatus() {
        menuItem("Schedule", "/schedule/", 5);
        menuItem("Messages", "/inbox/?i=7", 2);
        AdminEndpoints.setPublished(guideId, false);
        ActivityController<AdminActivity> controller = Robolectric.buildActivity(AdminActivity.class,
                new Intent().putExtra("guide_id", guideId)).setup();
        Activity admin = controller.get();
        View header = admin.findViewById(R.id.publishUpdatesHeader);
        ViewGroup actions = admin.findViewById(R.id.guideActionLayout);
        assertEquals(3, actions.getChildCount());
        assertEquals("Notifications", text(actions.getChildAt(0).findViewById(R.id.adminToolsTitle)));
        assertEquals("Schedule", text(actions.getChildAt(2).findViewById(R.id.adminToolsTitle)));
        await(() -> header.getVisibility() == View.VISIBLE);

        SwipeRefreshLayout swipe = admin.findViewById(R.id.swipeRefreshLayout);
        AdminEndpoints.setPublished(guideId, true);
        controller.pause().stop().restart().start().resume();
        assertTrue(swipe.isRefreshing());
        await(() -> !swipe.isRefreshing());
        assertEquals(View.GONE, header.getVisibility());

        ((ViewGroup) admin.findViewById(R.id.helpfulLinksLayout)).getChildAt(0).performClick();
        assertEquals("com.sydato.android.app.activity.WebViewActivity",
                shadowOf(admin).getNextStartedActivity().getComponent().getClassName());
        actions.getChildAt(0).performClick();
        assertEquals("7", shadowOf(admin).getNextStartedActivity().getStringExtra("i"));
    }

    @Test
    public void notificationsEmptyCreatedEdited() {
        ActivityController<NotificationActivity> controller = Robolectric.buildActivity(NotificationActivity.class,
                new Intent().putExtra("i", "7").putExtra("guide_id", guideId)).setup();
        Activity list = controller.get();
        RecyclerView recycler = list.findViewById(R.id.recyclerView);
        View empty = list.findViewById(R.id.emptyView);
        await(() -> empty.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, list.findViewById(R.id.loadingOverlay).getVisibility());

        list.findViewById(R.id.action).performClick();
        save(shadowOf(list).getNextStartedActivity(), R.string.NEW_NOTIFICATION, "Keynote");
        controller.pause().stop().restart().start().resume();
        await(() -> recycler.getAdapter().getItemCount() == 1);
        assertEquals(View.GONE, empty.getVisibility());

        recycler.getChildAt(0).performClick();
        save(shadowOf(list).getNextStartedActivity(), R.string.EDIT_NOTIFICATION, "Moved");
        controller.pause().stop().restart().start().resume();
        await(() -> "Moved".equals(text(recycler.getChildAt(0).findViewById(R.id.adminToolsTitle))));
        assertEquals(1, recycler.getAdapter().getItemCount());
    }

    @Test
    public void pickerReturnsTappedLocation() {
        Activity picker = picker(new Intent());
        ((RecyclerView) picker.findViewById(R.id.recyclerView)).getChildAt(1).performClick();
        assertTrue(picker.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        Location location = shadowOf(picker).getResultIntent().getParcelableExtra(LocationSelectionActivity.LOCATION_KEY);
        assertEquals("Room 101", location.getName());
    }

    @Test
    public void shortQueryHintsLongerSearches() {
        Activity picker = picker(new Intent());
        RecyclerView recycler = picker.findViewById(R.id.recyclerView);
        shadowOf(picker).clickMenuItem(R.id.search);
        EditText field = picker.findViewById(R.id.searchEditText);
        field.setText("ro");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(0, recycler.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, picker.findViewById(R.id.emptyContainer).getVisibility());
        assertEquals(picker.getString(R.string.NO_LOCATIONS_SEARCH_SHORT_QUERY_TITLE),
                text(((ViewGroup) picker.findViewById(R.id.emptyView)).getChildAt(0)));

        field.setText("roo");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        await(() -> recycler.getAdapter().getItemCount() == 2);
        assertEquals("Results", text(picker.findViewById(R.id.resultsHeader)));
    }

    @Test
    public void clearThenBackReturnsNull() {
        Activity picker = picker(new Intent().putExtra(LocationSelectionActivity.LOCATION_KEY, new Location(1, "Main Hall")));
        View selected = picker.findViewById(R.id.selectedLocationView);
        selected.findViewById(R.id.locationClear).performClick();
        assertEquals(View.GONE, selected.getVisibility());

        shadowOf(picker).clickMenuItem(R.id.search);
        picker.onBackPressed();
        assertTrue(!picker.isFinishing() && picker.findViewById(R.id.toolbar).getVisibility() == View.VISIBLE);
        picker.onBackPressed();
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        assertNull(shadowOf(picker).getResultIntent().getParcelableExtra(LocationSelectionActivity.LOCATION_KEY));
    }

    private void save(Intent intent, int title, String name) {
        Activity editor = Robolectric.buildActivity(AdminEditNotificationActivity.class, intent).setup().get();
        assertEquals(editor.getString(title), ((Toolbar) editor.findViewById(R.id.toolbar)).getTitle().toString());
        ((EditText) editor.findViewById(R.id.notificationTitle)).setText(name);
        shadowOf(editor).clickMenuItem(R.id.adminAction);
        await(editor::isFinishing);
    }

    private void menuItem(String purpose, String path, int rank) {
        Persistence.GUIDE_SESSION.get((long) guideId).getGuideMenuItemDao().insert(
                new GuideMenuItem(null, guideId, 0, purpose, "gb://guide/" + guideId + path, null, purpose, rank));
    }

    private Activity picker(Intent intent) {
        for (String name : new String[]{"Main Hall", "Room 101", "Roof Terrace"}) {
            AdminEndpoints.addLocation(guideId, name);
        }
        Activity picker = Robolectric.buildActivity(LocationSelectionActivity.class, intent).setup().get();
        RecyclerView recycler = picker.findViewById(R.id.recyclerView);
        await(() -> recycler.getAdapter().getItemCount() == 3);
        return picker;
    }

    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    private static void await(BooleanSupplier condition) {
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            LockSupport.parkNanos(50_000_000L);
        }
        assertTrue(condition.getAsBoolean());
    }
}
