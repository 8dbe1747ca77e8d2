package com.sydato.android.admin.notifications.ui;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.sydato.android.R;
import com.sydato.android.admin.notifications.util.Notification;
import com.sydato.android.admin.util.AdminApi;
import com.sydato.rest.rest.RetrofitProvider;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The form of the hosting activity's "notification" extra, or an empty one for a new
 * notification in its "inboxId" inbox.
 */
public class EditCreateNotificationView extends LinearLayout {

    private final AdminApi api = RetrofitProvider.newBuilderApi(AdminApi.class);
    private EditText titleField;
    private EditText messageField;
    private Notification notification;
    private int inboxId;

    public EditCreateNotificationView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        titleField = (EditText) findViewById(R.id.notificationTitle);
        messageField = (EditText) findViewById(R.id.notificationMessage);
        notification = ((Activity) getContext()).getIntent().getParcelableExtra("notification");
        inboxId = ((Activity) getContext()).getIntent().getIntExtra("inboxId", 0);
        if (notification != null) {
            titleField.setText(notification.getTitle());
            messageField.setText(notification.getMessage());
        }
    }

    public void save() {
        String title = titleField.getText().toString();
        String message = messageField.getText().toString();
        Call<JSONObject> call = notification == null ? api.createNotification(inboxId, title, message)
                : api.updateNotification(notification.getId(), title, message);
        call.enqueue(new Callback<JSONObject>() {
            @Override
            public void onResponse(Call<JSONObject> call, Response<JSONObject> response) {
                if (response.isSuccessful()) {
                    ((Activity) getContext()).finish();
                } else {
                    onFailure(call, null);
                }
            }

            @Override
            public void onFailure(Call<JSONObject> call, Throwable t) {
                Toast.makeText(getContext(), R.string.ADMIN_SAVE_FAILED, Toast.LENGTH_LONG).show();
            }
        });
    }
}
