/*
 * Exercises the attendees list and the public profile screen under Robolectric against a backend
 * server started before each test. setUp seeds four attendees and sets the global guide, current
 * user and session token. openList and openProfile build a screen and then poll with await until
 * it has finished loading. The row, confirm, text and started helpers read views, answer
 * confirmation dialogs and report the next started activity. Tests reassign
 * GlobalsUtil.CURRENT_USER when they need a different signed-in user.
 */
package com.sydato.android.app.activity.attendees;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SearchView;

import com.sydato.android.R;
import com.sydato.android.app.activity.attendees.publicprofile.PublicProfileActivity;
import com.sydato.android.feature.messaging.ui.ChatActivity;
import com.sydato.android.feature.user.profile.misc.ConnectionChangedEvent;
import com.sydato.android.feature.user.profile.edit_settings.EditSettingsActivity;
import com.sydato.backend.BackendServer;
import com.sydato.backend.NetworkingEndpoints;
import com.sydato.models.AppProfile;
import com.sydato.models.AttendeeConnection;
import com.sydato.models.User;
import com.sydato.module_common.activity.ObservableActivity;
import com.sydato.persistence.BaseSessionState;
import com.sydato.persistence.guideset.guide.Guide;
import com.sydato.persistence.util.GlobalsUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.concurrent.Callable;

import de.greenrobot.event.EventBus;

@RunWith(RobolectricTestRunner.class)
public class AttendeesTest {

    /**
     * Replaced by every openList or openProfile call, so the text and started helpers read from
     * the screen built most recently.
     */
    private ObservableActivity activity;
    /**
     * Set only by openList, so row can be used only after the list has been opened.
     */
    private AttendeesConnectionListContainerView list;

    @Before
    public void setUp() throws Exception {
        BackendServer.start();
        NetworkingEndpoints.reset();
        // The ids are seeded out of alphabetical order so the list's sorting is actually tested.
        // Each attendee gets its id as first name and "X" as last name, which is why a profile
        // later shows "b X".
        for (String id : new String[]{"me", "b", "a", "c"}) {
            NetworkingEndpoints.addAttendee(1, id, id, "X", "");
        }
        GlobalsUtil.GUIDE = new Guide(1, "guide", 1);
        GlobalsUtil.GUIDE_ID = 1;
        // The signed-in user "me" is also one of the seeded attendees.
        GlobalsUtil.CURRENT_USER = new User("me", "me", "X", null, null);
        BaseSessionState.getInstance().setData("token");
    }

    /**
     * Polls up to 250 times, draining the main looper and sleeping 20 ms each round, so it waits
     * about five seconds at most. The condition is checked once more after the loop, and
     * assertTrue fails the test if it never became true.
     */
    private void await(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 250 && !condition.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(condition.call());
    }

    private void openList() throws Exception {
        activity = Robolectric.buildActivity(ObservableActivity.class).setup().get();
        // commitNow attaches the fragment synchronously, so its views exist before findViewById
        // runs on the next line.
        activity.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, new AttendeesFragment()).commitNow();
        list = activity.findViewById(R.id.attendeesContainer);
        // Waits for the first rows, because the attendees arrive from the backend asynchronously.
        await(() -> list.getConnectionsListView().getChildCount() > 0);
    }

    private void openProfile(User user) throws Exception {
        activity = Robolectric.buildActivity(PublicProfileActivity.class, new Intent().putExtra("user", user)).setup().get();
        // The profile counts as loaded once its opaque loading overlay is gone.
        await(() -> activity.findViewById(R.id.loadingOverlayPublicProfileViewOpaque).getVisibility() == View.GONE);
    }

    private View row(int position, int id) {
        // findViewHolderForAdapterPosition returns null for positions that are not laid out, so
        // the position must be a visible row.
        return list.getConnectionsListView().findViewHolderForAdapterPosition(position).itemView.findViewById(id);
    }

    private void confirm(View remove, int button) {
        remove.performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private String started() {
        // getNextStartedActivity removes the intent from the shadow's queue, so each call reports
        // a different start.
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void listsSortedSearchesAndOpensProfile() throws Exception {
        openList();
        // Sections are the initials of the sorted names a, b, c and me, so the signed-in user's
        // own entry appears under M.
        assertArrayEquals(new Object[]{"A", "B", "C", "M"}, list.getAdapter().getSections());
        ((SearchView) activity.findViewById(R.id.search)).setQuery("b", false);
        // Filtering applies at once: only attendee b matches the query "b".
        assertEquals(1, list.getAdapter().getItemCount());
        // Lets the filtered row be laid out before row(0, ...) looks it up.
        shadowOf(Looper.getMainLooper()).idle();
        ((View) row(0, R.id.outboundAction).getParent()).performClick();
        assertEquals(PublicProfileActivity.class.getName(), started());
    }

    @Test
    public void connectShowsCancelAndRemoveAsksFirst() throws Exception {
        // A connection from c to me already exists. In the sorted list, position 1 is b and
        // position 2 is c.
        long id = NetworkingEndpoints.connect("c", "me", true);
        openList();
        row(1, R.id.connectAction).performClick();
        // After connecting to b, the item at position 1 becomes an AttendeeConnection, and its row
        // then offers a cancel action.
        await(() -> list.getAdapter().getItem(1) instanceof AttendeeConnection);
        assertEquals(View.VISIBLE, row(1, R.id.cancelAction).getVisibility());
        // Cancelling the removal dialog leaves c's connected indicator visible.
        confirm(row(2, R.id.connected), AlertDialog.BUTTON_NEGATIVE);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, row(2, R.id.connected).getVisibility());
        AttendeeConnection removed = (AttendeeConnection) list.getAdapter().getItem(2);
        confirm(row(2, R.id.connected), AlertDialog.BUTTON_POSITIVE);
        // The row is rebound to a fresh ACTIVE copy before the removal finishes. The asserts below
        // check that the result updates only the removed item: removed ends as NONE while rebound
        // stays ACTIVE.
        AttendeeConnection rebound = new AttendeeConnection(removed, 99, AttendeeConnection.ConnectionStatus.ACTIVE);
        ((AttendeeItemOutboundActionView) row(2, R.id.outboundAction)).setView(rebound);
        await(() -> row(2, R.id.connectAction).getVisibility() == View.VISIBLE);
        assertFalse(NetworkingEndpoints.hasConnection(id));
        assertEquals(AttendeeConnection.ConnectionStatus.NONE, removed.getConnectionStatus());
        assertEquals(AttendeeConnection.ConnectionStatus.ACTIVE, rebound.getConnectionStatus());
    }

    @Test
    public void bannerForIncompleteAttendingProfileUntilLater() throws Exception {
        // This user is not among the seeded attendees and has an empty last name; no banner is
        // shown for them.
        GlobalsUtil.CURRENT_USER = new User("x", "x", "", null, null);
        openList();
        assertEquals(View.GONE, activity.findViewById(R.id.alertBanner).getVisibility());
        GlobalsUtil.CURRENT_USER = new User("me", "me", "X", null, null);
        openList();
        View banner = activity.findViewById(R.id.alertBanner);
        assertEquals(View.VISIBLE, banner.getVisibility());
        // With a photo and an app profile the profile counts as complete, so the banner would no
        // longer be required.
        GlobalsUtil.CURRENT_USER = new User("me", "me", "X", "me.png", new AppProfile("Acme", "CEO"));
        assertFalse(AttendeeAlertBannerView.shouldShowAlertBanner(activity));
        banner.findViewById(R.id.buttonLater).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, banner.getVisibility());
        // After Later was pressed, even an incomplete profile no longer asks for the banner.
        GlobalsUtil.CURRENT_USER = new User("me", "me", "X", null, null);
        assertFalse(AttendeeAlertBannerView.shouldShowAlertBanner(activity));
    }

    @Test
    public void profileShowsOtherUserWithTheirInvitationAcceptsItAndOpensAChat() throws Exception {
        NetworkingEndpoints.connect("b", "me", false);
        // The User passed in says Bob, yet the screen shows "b X", the backend's data for id b.
        openProfile(new User("b", "Bob", "B", null, null));
        assertEquals("b X", text(R.id.name));
        // Runs paused AsyncTasks inline on the calling thread, so work triggered by the event
        // finishes while the looper is drained.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // An event for a different user, c, must leave the displayed profile of b unchanged.
        EventBus.getDefault().post(new ConnectionChangedEvent(new User("c", "c", "X", null, null)));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("b X", text(R.id.name));
        View inbound = activity.findViewById(R.id.publicProfileInboundActionView);
        assertEquals(View.VISIBLE, inbound.getVisibility());

        inbound.findViewById(R.id.connectAction).performClick();
        // Accepting b's invitation replaces the inbound action view with a remove action.
        await(() -> activity.findViewById(R.id.removeConnectionAction).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, inbound.getVisibility());

        activity.findViewById(R.id.sendMessageButtonView).performClick();
        Activity chat = Robolectric.buildActivity(ChatActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        ((TextView) chat.findViewById(R.id.messageField)).setText("hi");
        chat.findViewById(R.id.actionSend).performClick();
        // The chat opened from the profile tags its analytics event with origin public_profile;
        // ShadowLog captures log lines under the "Analytics" tag.
        assertTrue(ShadowLog.getLogsForTag("Analytics").toString().contains("chat_sent {origin=public_profile"));
    }

    @Test
    public void ownProfileOpensSettings() throws Exception {
        openProfile(GlobalsUtil.CURRENT_USER);
        shadowOf(activity).clickMenuItem(R.id.settings);
        assertEquals(EditSettingsActivity.class.getName(), started());
    }

    @Test
    public void profileRemoveEndsConnection() throws Exception {
        // An existing connection from me to b, whose id is checked on the server after removal.
        long id = NetworkingEndpoints.connect("me", "b", true);
        openProfile(new User("b", "b", "X", null, null));
        confirm(activity.findViewById(R.id.removeConnectionAction), AlertDialog.BUTTON_POSITIVE);
        await(() -> text(R.id.notConnectedView).equals(activity.getString(R.string.PROFILE_NOT_CONNECTED)));
        assertFalse(NetworkingEndpoints.hasConnection(id));
    }
}
