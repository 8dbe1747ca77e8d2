/*
 * Lists the sessions of one track in the current guide, ordered by start time, and opens session
 * details when one is tapped. The track id and name arrive in the start intent. Sessions are
 * queried from the guide DAO selected by the global guide id.
 */
package com.sydato.android.schedule;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import com.sydato.android.app.activity.guide.details.session.SessionDetailsActivity;
import com.sydato.persistence.Persistence;
import com.sydato.persistence.guide.GuideSession;
import com.sydato.persistence.guide.GuideTrack;
import com.sydato.persistence.util.GlobalsUtil;

import java.util.List;

public class ScheduleActivity extends AppCompatActivity {

    private static final String TRACK_ID = "track_id";

    public static void start(Context context, GuideTrack track) {
        // The track name travels as EXTRA_TITLE and becomes the screen title.
        context.startActivity(new Intent(context, ScheduleActivity.class).putExtra(TRACK_ID, track.getId())
                .putExtra(Intent.EXTRA_TITLE, track.getName()));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setTitle(getIntent().getStringExtra(Intent.EXTRA_TITLE));
        // Defaults to 0 when the intent has no track id.
        long trackId = getIntent().getLongExtra(TRACK_ID, 0);

        // The subquery keeps only sessions linked to this track through GUIDE_SESSION_TRACK. The
        // id is bound as a query argument, not concatenated into the SQL.
        final List<GuideSession> sessions = Persistence.GUIDE_SESSION.get(GlobalsUtil.GUIDE_ID).getGuideSessionDao()
                .queryRaw("WHERE T._id IN (SELECT SESSION_ID FROM GUIDE_SESSION_TRACK WHERE TRACK_ID = ?)"
                        + " ORDER BY T.START_TIME", String.valueOf(trackId));

        ListView list = new ListView(this);
        // Each row shows the text of the session's toString.
        list.setAdapter(new ArrayAdapter<GuideSession>(this, android.R.layout.simple_list_item_1, sessions));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes sessions directly, because the adapter holds this same list in
                // the same order.
                SessionDetailsActivity.start(ScheduleActivity.this, sessions.get(position).getId());
            }
        });
        setContentView(list);
    }
}
