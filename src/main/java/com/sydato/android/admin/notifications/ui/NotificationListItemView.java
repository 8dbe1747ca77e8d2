package com.sydato.android.admin.notifications.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sydato.android.R;
import com.sydato.android.admin.notifications.activity.AdminEditNotificationActivity;
import com.sydato.android.admin.notifications.util.Notification;
import com.sydato.bindableadapter.BindableAdapter;
import com.sydato.persistence.util.GlobalsUtil;

public class NotificationListItemView extends LinearLayout implements BindableAdapter.Bindable<Notification> {

    private Notification notification;

    public NotificationListItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                AdminEditNotificationActivity.start(getContext(), GlobalsUtil.GUIDE.getGuideId(), notification.getInboxId(),
                        GlobalsUtil.GUIDE.getProductIdentifier(), notification);
            }
        });
    }

    @Override
    public void bind(Notification notification) {
        this.notification = notification;
        ((TextView) findViewById(R.id.notificationTitle)).setText(notification.getTitle());
        ((TextView) findViewById(R.id.notificationMessage)).setText(notification.getMessage());
    }
}
