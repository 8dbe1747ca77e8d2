/*
 * Form for creating or editing one notification. After inflation it reads an optional Notification
 * from the hosting activity's intent and prefills the title and message. save posts the current
 * fields to the inbox named in the intent and closes the activity when the server answers
 * successfully. The view's context must be an Activity, because both steps cast to it.
 */
package com.sydato.android.admin.notifications.ui;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.sydato.android.R;
import com.sydato.android.admin.notifications.util.Notification;
import com.sydato.android.admin.util.AdminApi;
import com.sydato.rest.rest.RetrofitProvider;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class EditCreateNotificationView extends LinearLayout {

    private final AdminApi api = RetrofitProvider.newBuilderApi(AdminApi.class);
    private EditText titleField;
    private EditText messageField;
    private Notification notification;

    public EditCreateNotificationView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        titleField = findViewById(R.id.notificationTitle);
        messageField = findViewById(R.id.notificationMessage);
        // With no extra, the form is in create mode: notification stays null and the fields start
        // empty.
        notification = (Notification) ((Activity) getContext()).getIntent().getSerializableExtra("notification");
        if (notification != null) {
            titleField.setText(notification.getTitle());
            messageField.setText(notification.getMessage());
        }
    }

    public void save() {
        // A missing inboxId extra falls back to 0. The id is null for a new notification, and
        // Retrofit then leaves that form field out.
        api.saveNotification(((Activity) getContext()).getIntent().getIntExtra("inboxId", 0),
                notification == null ? null : notification.getId(),
                titleField.getText().toString(), messageField.getText().toString()).enqueue(new Callback<JSONObject>() {
            @Override
            public void onResponse(Call<JSONObject> call, Response<JSONObject> response) {
                // On an unsuccessful response or a network failure the activity stays open with
                // the entered text.
                if (response.isSuccessful()) {
                    ((Activity) getContext()).finish();
                }
            }

            @Override
            public void onFailure(Call<JSONObject> call, Throwable t) {
            }
        });
    }
}
