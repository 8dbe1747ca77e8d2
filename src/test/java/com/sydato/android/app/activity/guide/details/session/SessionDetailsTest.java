/*
 * Tests the session details screen's reminder dialog and track list against the guide database.
 * openSession inserts one track and three sessions, links them to tracks, and opens session 1.
 * open clicks the reminder button and returns the shown SetReminderDialog. kept drains the main
 * looper and then reads the reminder minutes stored for session 1.
 */
package com.sydato.android.app.activity.guide.details.session;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.sydato.android.R;
import com.sydato.android.schedule.ScheduleActivity;
import com.sydato.persistence.DaoSession;
import com.sydato.persistence.Persistence;
import com.sydato.persistence.guide.GuideSession;
import com.sydato.persistence.guide.GuideTrack;
import com.sydato.persistence.util.GlobalsUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SessionDetailsTest {

    private DaoSession data;
    private SessionDetailsActivity details;

    @Before
    public void openSession() {
        GlobalsUtil.GUIDE_ID = 1;
        data = Persistence.GUIDE_SESSION.get(1L);
        // The colour "bad" cannot be read as a colour, and the second test expects the track icon
        // to be tinted white.
        data.getGuideTrackDao().insert(new GuideTrack(1L, "Cloud", "bad"));
        for (int i = 0; i < 3; i++) {
            // Sessions 1 to 3 are titled S0 to S2, with third constructor values 2, 1 and 0, and a
            // reminder of 30 minutes, which is what back leaves in place.
            data.getGuideSessionDao().insert(new GuideSession(i + 1L, "S" + i, 2 - i, 30));
        }
        // Sessions 1 and 2 belong to track 1; session 3 points at track 2, for which no track row
        // was inserted.
        data.getDatabase().execSQL("INSERT INTO GUIDE_SESSION_TRACK VALUES (1, 1), (2, 1), (3, 2)");
        details = Robolectric.buildActivity(SessionDetailsActivity.class, new Intent().putExtra("session_id", 1L)).setup().get();
    }

    private SetReminderDialog open() {
        details.findViewById(R.id.setReminder).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return (SetReminderDialog) ShadowDialog.getLatestDialog();
    }

    private int kept() {
        // Draining the looper first makes sure work posted by the click has run before the
        // database is read.
        shadowOf(Looper.getMainLooper()).idle();
        return data.getGuideSessionDao().load(1L).getReminderMinutes();
    }

    @Test
    public void chosenReminderIsKeptForTheSessionAndReminds() {
        SetReminderDialog dialog = open();
        ViewGroup rows = dialog.findViewById(R.id.recyclerView);
        assertEquals(5, rows.getChildCount());
        for (int i = 0; i < 5; i++) {
            // The five choices offered are 10, 15, 30, 45 and 60 minutes.
            assertEquals(new int[]{10, 15, 30, 45, 60}[i] + " minutes before", ((TextView) rows.getChildAt(i)).getText().toString());
        }
        rows.getChildAt(0).performClick();
        assertEquals(10, kept());
        // Picking a row both stores the choice and dismisses the dialog.
        assertFalse(dialog.isShowing());

        ShadowAlarmManager alarms = shadowOf((AlarmManager) details.getSystemService(Context.ALARM_SERVICE));
        assertEquals(1, alarms.getScheduledAlarms().size());
        // The alarm is set 10 minutes, that is 600 000 ms, before session 1's third constructor
        // value of 2.
        assertEquals(2 - 600_000, alarms.peekNextScheduledAlarm().getTriggerAtMs());
        alarms.fireAlarm(alarms.peekNextScheduledAlarm());
        shadowOf(Looper.getMainLooper()).idle();
        Notification shown = shadowOf((NotificationManager) details.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications().get(0);
        assertEquals("S0", shown.extras.getString(Notification.EXTRA_TITLE));
        // The fired alarm posts a notification titled with the session name and showing the chosen
        // lead time.
        assertEquals("Starts in 10 minutes", shown.extras.getString(Notification.EXTRA_TEXT));

        open().findViewById(R.id.none).performClick();
        // Choosing none cancels the scheduled alarm.
        assertTrue(alarms.getScheduledAlarms().isEmpty());
    }

    @Test
    public void trackOpensItsScheduleAndBadColourIsWhite() {
        TrackView cloud = (TrackView) details.<ViewGroup>findViewById(R.id.tracks).getChildAt(0);
        // The unreadable colour "bad" gives a white MULTIPLY filter on the icon.
        assertEquals(new PorterDuffColorFilter(Color.WHITE, PorterDuff.Mode.MULTIPLY),
                cloud.<ImageView>findViewById(R.id.icon).getColorFilter());

        cloud.performClick();
        ViewGroup schedule = Robolectric.buildActivity(ScheduleActivity.class,
                shadowOf(details).getNextStartedActivity()).setup().get().findViewById(android.R.id.content);
        ListView list = (ListView) schedule.getChildAt(0);
        assertEquals(2, list.getCount());
        // Track 1 lists sessions 1 and 2. S1, whose third value is 1, comes before S0, whose third
        // value is 2.
        assertEquals("S1", list.getItemAtPosition(0).toString());
    }

    @Test
    public void backKeepsTheReminderAndNoThanksClearsIt() {
        // Dismissing the dialog with back leaves the stored 30 minutes unchanged, while none
        // stores 0.
        open().onBackPressed();
        assertEquals(30, kept());
        open().findViewById(R.id.none).performClick();
        assertEquals(0, kept());
    }
}
