/*
 * Lists an inbox's notifications and opens the editor for the one tapped. refresh tells the
 * listener that loading began and fetches the notifications for the inbox id the listener
 * supplies. It then rebuilds the adapter with one admin-tools action per entry and reports that
 * loading finished, on success and on failure. The refresh listener must be set before refresh is
 * called, because it supplies the inbox id and receives both loading callbacks.
 */
package com.sydato.android.admin.notifications.ui;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sydato.android.R;
import com.sydato.android.admin.notifications.activity.AdminEditNotificationActivity;
import com.sydato.android.admin.notifications.util.Notification;
import com.sydato.android.admin.ui.AdminToolsListItemView;
import com.sydato.android.admin.util.AdminApi;
import com.sydato.android.admin.util.AdminToolsAction;
import com.sydato.bindableadapter.BindableAdapter;
import com.sydato.persistence.util.GlobalsUtil;
import com.sydato.rest.rest.RetrofitProvider;

import org.json.JSONArray;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class NotificationRecyclerView extends RecyclerView {

    /**
     * Implemented by the host to show the loading state and to name the inbox whose notifications
     * are loaded.
     */
    public interface RefreshListener {
        void onRefresh(boolean isLoading);

        int getInboxId();
    }

    private final AdminApi api = RetrofitProvider.newBuilderApi(AdminApi.class);
    private final BindableAdapter<AdminToolsAction, AdminToolsListItemView> adapter =
            new BindableAdapter<>(R.layout.view_admin_tools_list_item);
    private RefreshListener refreshListener;

    public NotificationRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayoutManager(new LinearLayoutManager(context));
        setAdapter(adapter);
    }

    public void setRefreshListener(RefreshListener refreshListener) {
        this.refreshListener = refreshListener;
    }

    public void refresh() {
        refreshListener.onRefresh(true);
        api.getNotifications(getInboxId()).enqueue(new Callback<JSONArray>() {
            @Override
            public void onResponse(Call<JSONArray> call, Response<JSONArray> response) {
                // The list is cleared before the success check, so an error response leaves it
                // empty instead of showing old entries.
                adapter.clear();
                // The success test is part of the loop condition, so body() is read only for
                // successful responses.
                for (int i = 0; response.isSuccessful() && i < response.body().length(); i++) {
                    final Notification notification = new Notification(response.body().optJSONObject(i));
                    adapter.addItem(new AdminToolsAction(notification.getTitle(), notification.getMessage()) {
                        @Override
                        public void run(Context context) {
                            // The inbox id is read from the listener when the row is tapped, not
                            // when the list was built.
                            AdminEditNotificationActivity.start(context, (int) GlobalsUtil.GUIDE_ID, getInboxId(),
                                    GlobalsUtil.GUIDE.getProductIdentifier(), notification);
                        }
                    });
                }
                refreshListener.onRefresh(false);
            }

            @Override
            public void onFailure(Call<JSONArray> call, Throwable t) {
                // A failure only ends the loading state; the rows already shown stay as they were.
                refreshListener.onRefresh(false);
            }
        });
    }

    private int getInboxId() {
        return refreshListener.getInboxId();
    }
}
