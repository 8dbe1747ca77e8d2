/*
 * Row for one location in a list filled by the bindable adapter. Tapping the row posts a selection
 * event with its bound location on the default event bus. Tapping its clear button posts a cleared
 * event. Code that shows the row as the selected item toggles the clear button through
 * setIsSelectedItem.
 */
package com.sydato.android.admin.sessions.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sydato.android.R;
import com.sydato.android.admin.sessions.util.Location;
import com.sydato.android.admin.sessions.util.LocationSelectedEvent;
import com.sydato.android.admin.sessions.util.SelectedLocationClearedEvent;
import com.sydato.bindableadapter.BindableAdapter;

import de.greenrobot.event.EventBus;

public class LocationListItemView extends LinearLayout implements BindableAdapter.Bindable<Location> {

    private Location location;

    public LocationListItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The field is read at tap time, so the event carries the most recently bound
                // location, which may be null.
                EventBus.getDefault().post(new LocationSelectedEvent(location));
            }
        });
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        findViewById(R.id.locationClear).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(new SelectedLocationClearedEvent());
            }
        });
    }

    @Override
    public void bind(Location location) {
        bindObject(location);
    }

    public void bindObject(Location location) {
        this.location = location;
        // A null location keeps the previous name text on screen while the field itself becomes
        // null.
        if (location != null) {
            ((TextView) findViewById(R.id.locationName)).setText(location.getName());
        }
    }

    public void setIsSelectedItem(boolean isSelectedItem) {
        // The hidden clear button is GONE, so it takes no space in unselected rows.
        findViewById(R.id.locationClear).setVisibility(isSelectedItem ? VISIBLE : GONE);
    }
}
