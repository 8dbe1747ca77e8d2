/*
 * Robolectric tests of the admin screens against BackendServer, with AdminEndpoints setting what
 * the backend answers. They cover the admin tool list and publish state, creating and editing a
 * notification, and the location picker's search, selection and clearing. Each test gets its own
 * guide stored through Persistence and GlobalsUtil. Views are found once and reused across
 * restart, since restart cycles the same activity instance. await polls conditions that depend on
 * background work.
 */
package com.sydato.android.admin;

import static com.sydato.android.admin.sessions.activity.LocationSelectionActivity.LOCATION_KEY;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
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

    /**
     * Pre-incremented in setUp, so the first test uses 101 and each later setUp run moves to a new
     * id.
     */
    private static int guideId = 100;

    @Before
    public void setUp() throws Exception {
        BackendServer.start();
        // GlobalsUtil and the database must hold the guide before any admin activity is built,
        // which setUp guarantees by running before each test.
        GlobalsUtil.GUIDE = new Guide(++guideId, "summit", 4);
        GlobalsUtil.GUIDE_ID = guideId;
        Persistence.getGuidebookDatabase().putGuide(GlobalsUtil.GUIDE);
    }

    @Test
    public void adminToolsByRankAndPublishStatus() {
        // The list is expected to show a Notifications row first, then these two items by rank, so
        // Schedule (rank 5) lands at index 2 after the rank-2 item.
        menuItem("Schedule", 5);
        menuItem("Messages", 2);
        // An unpublished guide makes the publish-updates header appear once the status arrives.
        AdminEndpoints.setPublished(guideId, false);
        ActivityController<AdminActivity> controller = Robolectric.buildActivity(AdminActivity.class,
                new Intent().putExtra("guide_id", guideId)).setup();
        Activity admin = controller.get();
        View header = admin.findViewById(R.id.publishUpdatesHeader);
        ViewGroup actions = admin.findViewById(R.id.guideActionLayout);
        assertEquals(3, actions.getChildCount());
        assertEquals("Notifications", title(actions.getChildAt(0)));
        assertEquals("Schedule", title(actions.getChildAt(2)));
        await(() -> header.getVisibility() == View.VISIBLE);

        SwipeRefreshLayout swipe = admin.findViewById(R.id.swipeRefreshLayout);
        // The backend is switched to published and the lifecycle cycled. The screen refreshes on
        // restart and hides the header once the new status is in.
        AdminEndpoints.setPublished(guideId, true);
        restart(controller);
        assertTrue(swipe.isRefreshing());
        await(() -> !swipe.isRefreshing() && header.getVisibility() == View.GONE);

        ((ViewGroup) admin.findViewById(R.id.helpfulLinksLayout)).getChildAt(0).performClick();
        // The first helpful link opens a web view activity.
        assertTrue(shadowOf(admin).getNextStartedActivity().getComponent().getClassName().endsWith("WebViewActivity"));
        actions.getChildAt(0).performClick();
        // Tapping the Notifications row is expected to pass i as 7, the value carried in the
        // inserted items' URLs.
        assertEquals("7", shadowOf(admin).getNextStartedActivity().getStringExtra("i"));
    }

    @Test
    public void notificationsEmptyCreatedEdited() {
        // An id that is not a number must not crash setup; nothing else is checked for it.
        Robolectric.buildActivity(NotificationActivity.class, new Intent().putExtra("i", "abc")).setup();
        ActivityController<NotificationActivity> controller = Robolectric.buildActivity(NotificationActivity.class,
                new Intent().putExtra("i", "7")).setup();
        Activity list = controller.get();
        RecyclerView recycler = list.findViewById(R.id.recyclerView);
        View empty = list.findViewById(R.id.emptyView);
        // With no notifications stored, the empty view shows and the loading overlay is gone.
        await(() -> empty.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, list.findViewById(R.id.loadingOverlay).getVisibility());

        // The action button starts the editor; save completes it, and the list reloads on restart.
        list.findViewById(R.id.action).performClick();
        save(list, R.string.NEW_NOTIFICATION, "Keynote");
        restart(controller);
        // One row after creating, and the empty view hidden.
        await(() -> recycler.getAdapter().getItemCount() == 1 && empty.getVisibility() == View.GONE);

        // Tapping the row opens the editor in edit mode. After saving there is still one row, now
        // titled Moved, so the edit replaced the notification rather than adding one.
        recycler.getChildAt(0).performClick();
        save(list, R.string.EDIT_NOTIFICATION, "Moved");
        restart(controller);
        await(() -> recycler.getAdapter().getItemCount() == 1 && "Moved".equals(title(recycler.getChildAt(0))));
    }

    @Test
    public void searchFromThreeCharactersAndTapReturnsLocation() {
        // A guide with no locations at all shows the no-locations empty title.
        AdminEndpoints.setLocations(guideId);
        Activity none = Robolectric.buildActivity(LocationSelectionActivity.class).setup().get();
        assertEquals(none.getString(R.string.NO_LOCATIONS_TITLE), emptyTitle(none));

        Activity picker = picker(null);
        RecyclerView recycler = picker.findViewById(R.id.recyclerView);
        shadowOf(picker).clickMenuItem(R.id.search);
        TextView field = picker.findViewById(R.id.searchEditText);
        // Two characters are below the search minimum: no rows and the short-query title.
        field.setText("ro");
        assertEquals(0, recycler.getAdapter().getItemCount());
        assertEquals(picker.getString(R.string.NO_LOCATIONS_SEARCH_SHORT_QUERY_TITLE), emptyTitle(picker));

        // roo matches Room 101 and Roof Terrace but not Main Hall, giving two rows; the first one
        // tapped is returned as the result.
        field.setText("roo");
        await(() -> recycler.getAdapter().getItemCount() == 2);
        recycler.getChildAt(0).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        assertEquals("Room 101", ((Location) shadowOf(picker).getResultIntent().getParcelableExtra(LOCATION_KEY)).getName());
    }

    @Test
    public void clearThenBackReturnsNull() {
        // Starts with Main Hall preselected; clearing it hides the selection view.
        Activity picker = picker(new Location("Main Hall"));
        View selected = picker.findViewById(R.id.selectedLocationView);
        selected.findViewById(R.id.locationClear).performClick();
        assertEquals(View.GONE, selected.getVisibility());

        shadowOf(picker).clickMenuItem(R.id.search);
        // The first back only closes search and brings the toolbar back. The second back finishes
        // with RESULT_OK and a null location.
        picker.onBackPressed();
        assertEquals(View.VISIBLE, picker.findViewById(R.id.toolbar).getVisibility());
        picker.onBackPressed();
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        assertNull(shadowOf(picker).getResultIntent().getParcelableExtra(LOCATION_KEY));
    }

    /**
     * Builds the editor from the intent the list just started and checks its toolbar title against
     * the expected string. It then types the title, taps the admin action and waits for the editor
     * to finish.
     */
    private void save(Activity list, int title, String name) {
        Activity editor = Robolectric.buildActivity(AdminEditNotificationActivity.class,
                shadowOf(list).getNextStartedActivity()).setup().get();
        assertEquals(editor.getString(title), ((Toolbar) editor.findViewById(R.id.toolbar)).getTitle().toString());
        ((TextView) editor.findViewById(R.id.notificationTitle)).setText(name);
        shadowOf(editor).clickMenuItem(R.id.adminAction);
        await(editor::isFinishing);
    }

    private void menuItem(String purpose, int rank) {
        // Each item's URL points at this guide and carries i=7; the purpose is also stored as its
        // other text field and rank goes last.
        Persistence.GUIDE_SESSION.get((long) guideId).getGuideMenuItemDao().insert(
                new GuideMenuItem(null, guideId, 0, purpose, "gb://guide/" + guideId + "/x/?i=7", null, purpose, rank));
    }

    private Activity picker(Location location) {
        // Seeds three locations, then waits for all three rows so tests start from a loaded list.
        AdminEndpoints.setLocations(guideId, "Main Hall", "Room 101", "Roof Terrace");
        Activity picker = Robolectric.buildActivity(LocationSelectionActivity.class,
                new Intent().putExtra(LOCATION_KEY, location)).setup().get();
        await(() -> ((RecyclerView) picker.findViewById(R.id.recyclerView)).getAdapter().getItemCount() == 3);
        return picker;
    }

    private static void restart(ActivityController<?> controller) {
        // Drives pause, stop, restart, start and resume on the same instance, so views captured
        // earlier stay valid.
        controller.pause().stop().restart().start().resume();
    }

    private static String emptyTitle(Activity picker) {
        // Assumes the empty view's first child is its title TextView.
        return ((TextView) ((ViewGroup) picker.findViewById(R.id.emptyView)).getChildAt(0)).getText().toString();
    }

    private static String title(View row) {
        return ((TextView) row.findViewById(R.id.adminToolsTitle)).getText().toString();
    }

    private static void await(BooleanSupplier condition) {
        // Up to 100 rounds of 50 ms simulated looper time plus 50 ms of real sleep, about 5 s in
        // all, giving background threads time to answer. The test fails if the condition is still
        // false afterwards.
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            LockSupport.parkNanos(50_000_000L);
        }
        assertTrue(condition.getAsBoolean());
    }
}
