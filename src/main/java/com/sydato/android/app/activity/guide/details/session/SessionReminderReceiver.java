/*
 * Sets, replaces or cancels a session's reminder alarm, and posts a notification when the alarm
 * fires. The alarm's intent carries the session id, name and lead time, so onReceive needs no
 * database access.
 */
package com.sydato.android.app.activity.guide.details.session;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import androidx.core.app.NotificationChannelCompat;
import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.sydato.android.R;
import com.sydato.persistence.guide.GuideSession;

import java.util.concurrent.TimeUnit;

/**
 * Shows a session's reminder when the alarm that {@link #schedule} set for it fires.
 */
public class SessionReminderReceiver extends BroadcastReceiver {

    private static final String CHANNEL = "session_reminders";
    private static final String SESSION_ID = "session_id";
    private static final String NAME = "name";
    private static final String MINUTES = "minutes";

    /**
     * Each session has one alarm, at its start less its reminder minutes; a later choice replaces
     * it and 0 minutes cancels it.
     */
    static void schedule(Context context, GuideSession session) {
        Intent intent = new Intent(context, SessionReminderReceiver.class).putExtra(SESSION_ID, session.getId())
                .putExtra(NAME, session.getName()).putExtra(MINUTES, session.getReminderMinutes());
        // The request code is the session id as an int, so each session has its own PendingIntent.
        // FLAG_UPDATE_CURRENT refreshes the extras of an existing one, and cancel matches it.
        PendingIntent alarm = PendingIntent.getBroadcast(context, session.getId().intValue(), intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        if (session.getReminderMinutes() > 0) {
            // Fires the lead time before the start. For example, 15 minutes gives the start time
            // minus 900,000 ms. RTC_WAKEUP wakes the device.
            alarmManager.set(AlarmManager.RTC_WAKEUP,
                    session.getStartTime() - TimeUnit.MINUTES.toMillis(session.getReminderMinutes()), alarm);
        } else {
            alarmManager.cancel(alarm);
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        NotificationManagerCompat notifications = NotificationManagerCompat.from(context);
        // Creates the channel on every receive, so it exists before the first notify. Android
        // keeps an existing channel with the same id rather than adding a second one.
        notifications.createNotificationChannel(new NotificationChannelCompat.Builder(CHANNEL,
                NotificationManagerCompat.IMPORTANCE_DEFAULT).setName(context.getString(R.string.SESSION_REMINDERS)).build());
        // The notification id is derived from the session id, so a later reminder for the same
        // session replaces the earlier notification.
        notifications.notify((int) intent.getLongExtra(SESSION_ID, 0), new NotificationCompat.Builder(context, CHANNEL)
                .setSmallIcon(R.drawable.ic_session_reminder)
                .setContentTitle(intent.getStringExtra(NAME))
                .setContentText(context.getString(R.string.SESSION_REMINDER_TEXT, intent.getIntExtra(MINUTES, 0)))
                .build());
    }
}
