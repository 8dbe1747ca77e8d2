package com.sydato.android.app.activity.attendees;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import com.sydato.android.R;
import com.sydato.android.app.activity.attendees.publicprofile.PublicProfileActivity;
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

import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class AttendeesFragmentTest {

    private ObservableActivity activity;
    private AttendeesConnectionListContainerView list;
    private long connectionId;

    @Before
    public void setUp() throws Exception {
        BackendServer.start();
        NetworkingEndpoints.reset();
        String[] names = {"me", "Zed", "b", "Bob", "a", "alice", "c", "Carl"};
        for (int i = 0; i < names.length; i += 2) {
            NetworkingEndpoints.addUser(names[i], names[i + 1], "X", "");
            NetworkingEndpoints.attend(1, names[i]);
        }
        connectionId = NetworkingEndpoints.connect("c", "me", true);
        GlobalsUtil.GUIDE = new Guide(1, "guide", 1);
        GlobalsUtil.GUIDE_ID = 1;
        GlobalsUtil.CURRENT_USER = new User("me", "Zed", "X", null, null);
        BaseSessionState.getInstance().setData("token");
        open();
    }

    private void open() throws Exception {
        activity = Robolectric.buildActivity(ObservableActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, new AttendeesFragment()).commitNow();
        list = activity.findViewById(R.id.attendeesContainer);
        await(() -> list.getConnectionsListView().getChildCount() > 0);
    }

    public static void await(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 250 && !condition.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(condition.call());
    }

    private View row(int position, int id) {
        return list.getConnectionsListView().findViewHolderForAdapterPosition(position).itemView.findViewById(id);
    }

    private AlertDialog removeDialog() {
        row(2, R.id.connected).performClick();
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void listsSortedSearchesAndOpensProfile() throws Exception {
        assertArrayEquals(new Object[]{"A", "B", "C", "Z"}, list.getAdapter().getSections());
        ((EditText) activity.findViewById(R.id.search)).setText("bob");
        assertEquals(1, list.getAdapter().getItemCount());
        shadowOf(Looper.getMainLooper()).idle();
        ((View) row(0, R.id.outboundAction).getParent()).performClick();
        assertEquals(PublicProfileActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void connectShowsCancel() throws Exception {
        row(1, R.id.connectAction).performClick();
        await(() -> list.getAdapter().getItem(1) instanceof AttendeeConnection);
        assertEquals(View.VISIBLE, row(1, R.id.cancelAction).getVisibility());
        assertTrue(NetworkingEndpoints.hasConnection(((AttendeeConnection) list.getAdapter().getItem(1)).getConnectionId()));
    }

    @Test
    public void removeAsksFirst() throws Exception {
        removeDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, row(2, R.id.connected).getVisibility());
        assertTrue(NetworkingEndpoints.hasConnection(connectionId));

        removeDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(() -> row(2, R.id.connectAction).getVisibility() == View.VISIBLE);
        assertFalse(NetworkingEndpoints.hasConnection(connectionId));
    }

    @Test
    public void bannerForIncompleteAttendingProfileUntilLater() throws Exception {
        GlobalsUtil.CURRENT_USER = new User("me", "Zed", "X", "me.png", new AppProfile("Acme", "CEO"));
        assertFalse(AttendeeAlertBannerView.shouldShowAlertBanner(activity));
        GlobalsUtil.CURRENT_USER = new User("x", "Xi", "", null, null);
        open();
        assertEquals(View.GONE, activity.findViewById(R.id.alertBanner).getVisibility());
        GlobalsUtil.CURRENT_USER = new User("me", "Zed", "X", null, null);
        open();
        View banner = activity.findViewById(R.id.alertBanner);
        assertEquals(View.VISIBLE, banner.getVisibility());
        banner.findViewById(R.id.buttonLater).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, banner.getVisibility());
        open();
        assertEquals(View.GONE, activity.findViewById(R.id.alertBanner).getVisibility());
    }
}
