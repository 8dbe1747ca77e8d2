/*
 * Row view that shows a track's name with its icon tinted in the track colour. A click opens the
 * schedule for that track and then notifies an optional Listener. Child views are looked up in
 * onFinishInflate, so bind works only after inflation, and track stays null until bind runs.
 */
package com.sydato.android.app.activity.guide.details.session;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.media.R;

import com.sydato.android.schedule.ScheduleActivity;
import com.sydato.persistence.guide.GuideTrack;
import com.sydato.ui.themeable.GBLinearLayout;

public class TrackView extends GBLinearLayout implements View.OnClickListener {
    private Listener listener;
    private ImageView iconView;
    private TextView nameView;
    private GuideTrack track;

    public TrackView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(this);
    }

    /**
     * Any parsing failure falls back to white. That covers a null track or value, and any string
     * Color.parseColor rejects, such as hex without a leading #.
     */
    public static int getColor(GuideTrack track) {
        try {
            return Color.parseColor(track.getHexValue());

        } catch (Exception e) {
            return Color.WHITE;

        }
    }

    public void bind(GuideTrack track) {
        this.track = track;

        int trackColor = getColor(track);

        nameView.setText(track.getName());
        iconView.setColorFilter(null);
        // MULTIPLY keeps the icon's shape and shading: a white pixel takes the track colour and
        // black stays black.
        iconView.setColorFilter(trackColor, PorterDuff.Mode.MULTIPLY);
    }

    @Override
    public void onClick(View v) {
        ScheduleActivity.start(getContext(), track);

        if (null != listener) {
            listener.onClick(track);
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        iconView = findViewById(R.id.icon);
        nameView = findViewById(com.sydato.apps.AWSSummit.android.R.id.name);
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public interface Listener {
        void onClick(GuideTrack guideTrack);
    }
}
