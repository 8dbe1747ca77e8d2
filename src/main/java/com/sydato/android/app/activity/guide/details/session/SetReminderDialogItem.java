/*
 * Row of the reminder list that shows a lead time and posts a ReminderTimeSelectedEvent with that
 * value when tapped.
 */
package com.sydato.android.app.activity.guide.details.session;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.sydato.android.R;
import com.sydato.bindableadapter.BindableAdapter;

import de.greenrobot.event.EventBus;

public class SetReminderDialogItem extends TextView implements BindableAdapter.Bindable<Long> {

    /**
     * The value from the last bind. It is 0 if the row is clicked before it is bound.
     */
    private long minutes;

    public SetReminderDialogItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(new ReminderTimeSelectedEvent(minutes));
            }
        });
    }

    @Override
    public void bind(Long minutes) {
        this.minutes = minutes;
        // The label is built by formatting REMINDER_MINUTES_BEFORE with the minutes value.
        setText(getResources().getString(R.string.REMINDER_MINUTES_BEFORE, minutes));
    }
}
