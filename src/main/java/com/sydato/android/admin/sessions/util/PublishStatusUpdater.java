/*
 * Fetches whether the current guide is published, stores the answer in the global
 * GUIDE_IS_PUBLISHED flag, and announces completion with an empty PublishStatusUpdate on the
 * default event bus. Each update cancels the previous request. An unsuccessful response still
 * posts the event but leaves the flag unchanged.
 */
package com.sydato.android.admin.sessions.util;

import android.content.Context;

import com.sydato.android.admin.util.AdminApi;
import com.sydato.persistence.util.GlobalsUtil;
import com.sydato.rest.rest.RetrofitProvider;

import org.json.JSONObject;

import de.greenrobot.event.EventBus;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PublishStatusUpdater {

    /**
     * Carries no data; subscribers read the global flag after receiving it.
     */
    public static class PublishStatusUpdate {
    }

    private final AdminApi api = RetrofitProvider.newBuilderApi(AdminApi.class);
    private Call<JSONObject> pending;

    public PublishStatusUpdater(Context context) {
    }

    public void update() {
        cancelPending();
        pending = api.getPublishStatus(GlobalsUtil.GUIDE_ID);
        pending.enqueue(new Callback<JSONObject>() {
            @Override
            public void onResponse(Call<JSONObject> call, Response<JSONObject> response) {
                if (response.isSuccessful()) {
                    // A missing published key reads as false.
                    GlobalsUtil.GUIDE_IS_PUBLISHED = response.body().optBoolean("published");
                }
                EventBus.getDefault().post(new PublishStatusUpdate());
            }

            @Override
            public void onFailure(Call<JSONObject> call, Throwable t) {
                // A cancelled call posts nothing, because the newer update that cancelled it posts
                // its own event.
                if (!call.isCanceled()) {
                    EventBus.getDefault().post(new PublishStatusUpdate());
                }
            }
        });
    }

    public void cancelPending() {
        if (pending != null) {
            pending.cancel();
        }
    }
}
