/*
 * Shows a bottom sheet offering reminder lead times of 10, 15, 30, 45 and 60 minutes plus a
 * decline row, and reports the choice through Listener when the sheet closes. Showing the sheet
 * registers it on the default EventBus and expands it fully. A ReminderTimeSelectedEvent or the
 * decline row sets the minutes and dismisses. dismiss then unregisters and calls
 * Listener.onReminderSet. Callers' show listeners are chained behind the internal one, so
 * registration and expansion always run first.
 */
package com.sydato.android.app.activity.guide.details.session;

import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.sydato.android.R;
import com.sydato.bindableadapter.BindableAdapter;
import com.sydato.ui.ui.recyclerview.GuidebookRecyclerView;

import de.greenrobot.event.EventBus;

import java.util.Date;
import java.util.concurrent.TimeUnit;

public class SetReminderDialog extends BottomSheetDialog {

    /**
     * All values are minutes: MINUTES.toMinutes returns its argument unchanged, and
     * HOURS.toMinutes(1) gives 60.
     */
    private static final long TEN_MINUTES = TimeUnit.MINUTES.toMinutes(10);
    private static final long FIFTEEN_MINUTES = TimeUnit.MINUTES.toMinutes(15);
    private static final long THIRTY_MINUTES = TimeUnit.MINUTES.toMinutes(30);
    private static final long FORTY_FIVE_MINUTES = TimeUnit.MINUTES.toMinutes(45);
    private static final long ONE_HOUR = TimeUnit.HOURS.toMinutes(1);

    private final Adapter adapter;
    private final Listener listener;
    private final OnShowListener onShowListener = new OnShowListener();
    /**
     * Value passed to the listener. It stays -1 unless the decline row (0) or an event sets it, so
     * a dismissal by any other route, such as a cancel, reports -1.
     */
    private long remindMinutesBefore = -1;

    public SetReminderDialog(@NonNull Context context, Date startDate, @NonNull Listener listener) {
        super(context);
        this.listener = listener;

        View contentView = LayoutInflater.from(context).inflate(R.layout.dialog_schedule_reminder, null);

        final GuidebookRecyclerView recyclerView = contentView.findViewById(com.sydato.apps.AWSSummit.android.R.id.recyclerView);

        adapter = new Adapter();
        addMenuItems();

        recyclerView.setAdapter(adapter);

        TextView none = contentView.findViewById(R.id.none);
        none.setText(R.string.NO_THANKS);
        none.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                remindMinutesBefore = 0;
                dismiss();
            }
        });

        // Calls super because this class overrides setOnShowListener to store the caller's
        // listener inside onShowListener rather than replace it.
        super.setOnShowListener(onShowListener);

        setContentView(contentView);

    }

    private void addMenuItems() {
        adapter.addItem(TEN_MINUTES);
        adapter.addItem(FIFTEEN_MINUTES);
        adapter.addItem(THIRTY_MINUTES);
        adapter.addItem(FORTY_FIVE_MINUTES);
        adapter.addItem(ONE_HOUR);
    }

    @Override
    public void dismiss() {
        // Unregisters before notifying, so no further selection event reaches this dialog once it
        // has reported.
        EventBus.getDefault().unregister(this);
        listener.onReminderSet((int)remindMinutesBefore);
        super.dismiss();
    }

    /**
     * EventBus calls this on the main thread, following its onEventMainThread naming rule, but
     * only while the dialog is registered between show and dismiss.
     */
    public void onEventMainThread(ReminderTimeSelectedEvent event) {
        remindMinutesBefore = event.getMinutes();
        dismiss();
    }

    @Override
    public void setOnShowListener(DialogInterface.OnShowListener listener) {
        onShowListener.setListener(listener);
    }

    private class OnShowListener implements DialogInterface.OnShowListener {

        private DialogInterface.OnShowListener listener;

        @Override
        public void onShow(DialogInterface dialogInterface) {
            // Registration happens on show rather than in the constructor, which pairs it with the
            // unregister in dismiss.
            EventBus.getDefault().register(SetReminderDialog.this);

            final BottomSheetDialog bottomSheetDialog = (BottomSheetDialog)dialogInterface;
            final FrameLayout bottomSheet = bottomSheetDialog.findViewById(R.id.design_bottom_sheet);

            // Opens the sheet at full height so it does not stop at its peek height.
            BottomSheetBehavior.from(bottomSheet).setState(BottomSheetBehavior.STATE_EXPANDED);

            if (null != listener) {
                listener.onShow(dialogInterface);
            }
        }

        public void setListener(DialogInterface.OnShowListener listener) {
            this.listener = listener;
        }
    }

    private class Adapter extends BindableAdapter<Long, SetReminderDialogItem> {

        public Adapter() {
            super(R.layout.schedule_reminder_list_item);
        }
    }

    public interface Listener {
        void onReminderSet(int minutesAhead);
    }
}
