/*
 * Session detail screen for the current guide. It loads the session given by its id extra, lists
 * the tracks linked to it and opens a dialog to pick a reminder. A chosen lead time is saved on
 * the session and handed to SessionReminderReceiver.schedule, which sets or cancels the alarm.
 */
package com.sydato.android.app.activity.guide.details.session;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import com.sydato.android.R;
import com.sydato.persistence.DaoSession;
import com.sydato.persistence.Persistence;
import com.sydato.persistence.guide.GuideSession;
import com.sydato.persistence.guide.GuideTrack;
import com.sydato.persistence.util.GlobalsUtil;

import java.util.Date;

public class SessionDetailsActivity extends AppCompatActivity {

    private static final String SESSION_ID = "session_id";

    /**
     * The session id is the only extra. onCreate reads it with a default of 0.
     */
    public static void start(Context context, long sessionId) {
        context.startActivity(new Intent(context, SessionDetailsActivity.class).putExtra(SESSION_ID, sessionId));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_session_details);

        final DaoSession daoSession = Persistence.GUIDE_SESSION.get(GlobalsUtil.GUIDE_ID);
        final GuideSession session = daoSession.getGuideSessionDao().load(getIntent().getLongExtra(SESSION_ID, 0));
        ((TextView) findViewById(R.id.name)).setText(session.getName());

        ViewGroup tracks = findViewById(R.id.tracks);
        // greenDAO's queryRaw appends this clause to a select over the track table aliased T. The
        // subquery keeps only tracks linked to this session through GUIDE_SESSION_TRACK.
        for (GuideTrack track : daoSession.getGuideTrackDao().queryRaw(
                "WHERE T._id IN (SELECT TRACK_ID FROM GUIDE_SESSION_TRACK WHERE SESSION_ID = ?)",
                String.valueOf(session.getId()))) {
            TrackView trackView = (TrackView) getLayoutInflater().inflate(R.layout.view_track, tracks, false);
            tracks.addView(trackView);
            trackView.bind(track);
        }

        findViewById(R.id.setReminder).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new SetReminderDialog(SessionDetailsActivity.this, new Date(session.getStartTime()),
                        new SetReminderDialog.Listener() {
                            @Override
                            public void onReminderSet(int minutesAhead) {
                                // Negative values change nothing. Zero is saved and then makes
                                // schedule cancel any existing alarm.
                                if (minutesAhead >= 0) {
                                    // The value is stored and persisted before schedule runs,
                                    // because schedule reads the lead time from the session
                                    // itself.
                                    session.setReminderMinutes(minutesAhead);
                                    daoSession.getGuideSessionDao().update(session);
                                    SessionReminderReceiver.schedule(SessionDetailsActivity.this, session);
                                }
                                // Asks for POST_NOTIFICATIONS only when a reminder will actually
                                // fire, not when it is cleared with 0.
                                if (minutesAhead > 0) {
                                    ActivityCompat.requestPermissions(SessionDetailsActivity.this,
                                            new String[]{Manifest.permission.POST_NOTIFICATIONS}, 0);
                                }
                            }
                        }).show();
            }
        });
    }
}
