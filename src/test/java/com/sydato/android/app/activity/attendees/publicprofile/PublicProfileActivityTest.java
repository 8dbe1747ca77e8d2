package com.sydato.android.app.activity.attendees.publicprofile;

import static com.sydato.android.app.activity.attendees.AttendeesFragmentTest.await;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.sydato.android.R;
import com.sydato.android.feature.user.profile.edit_settings.EditSettingsActivity;
import com.sydato.backend.BackendServer;
import com.sydato.backend.NetworkingEndpoints;
import com.sydato.models.AppProfile;
import com.sydato.models.User;
import com.sydato.persistence.BaseSessionState;
import com.sydato.persistence.util.GlobalsUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class PublicProfileActivityTest {

    private final User me = new User("me", "Zed", "Me", null, null);
    private final User bob = new User("b", "Bob", "Brown", null, new AppProfile("Acme", "CTO"));
    private PublicProfileActivity activity;

    @Before
    public void setUp() throws Exception {
        BackendServer.start();
        NetworkingEndpoints.reset();
        NetworkingEndpoints.addUser("me", "Zed", "Me", "");
        NetworkingEndpoints.addUser("b", "Bob", "Brown", "Acme");
        GlobalsUtil.CURRENT_USER = me;
        BaseSessionState.getInstance().setData("token");
    }

    private void open(User user) throws Exception {
        activity = Robolectric.buildActivity(PublicProfileActivity.class,
                new Intent().putExtra("user", user)).setup().get();
        await(() -> activity.findViewById(R.id.loadingOverlayPublicProfileViewOpaque).getVisibility() == View.GONE);
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private int visibility(int id) {
        return activity.findViewById(id).getVisibility();
    }

    @Test
    public void showsOtherUserWithTheirInvitation() throws Exception {
        NetworkingEndpoints.connect("b", "me", false);
        open(bob);
        assertEquals("Bob Brown", text(R.id.name));
        assertEquals("Acme", text(R.id.jobCompany));
        assertEquals(View.VISIBLE, visibility(R.id.publicProfileInboundActionView));
    }

    @Test
    public void ownProfileOpensSettings() throws Exception {
        open(me);
        assertEquals(View.GONE, visibility(R.id.publicProfileOutboundActionView));
        shadowOf(activity).clickMenuItem(R.id.settings);
        assertEquals(EditSettingsActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void removeEndsConnection() throws Exception {
        final long id = NetworkingEndpoints.connect("me", "b", true);
        open(bob);
        activity.findViewById(R.id.removeConnectionAction).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(() -> text(R.id.notConnectedView).contains("not connected"));
        assertFalse(NetworkingEndpoints.hasConnection(id));
    }
}
