/*
 * Loads the current guide's locations, optionally filtered by a search string, and shows them as a
 * list. Each load cancels the request still in flight, so only the latest answer fills the
 * adapter. Loading start and end, whether the list is empty, and search mode are reported through
 * three listeners. All three listeners must be set before refresh, search or clearSearch run,
 * because they are called directly.
 */
package com.sydato.android.admin.sessions.ui;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sydato.android.R;
import com.sydato.android.admin.sessions.util.Location;
import com.sydato.android.admin.util.AdminApi;
import com.sydato.bindableadapter.BindableAdapter;
import com.sydato.persistence.util.GlobalsUtil;
import com.sydato.rest.rest.RetrofitProvider;

import org.json.JSONArray;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LocationRecyclerView extends RecyclerView {

    public interface OnLoadingListener {
        void onLoading(boolean isLoading);
    }

    public interface OnEmptyListener {
        void onEmpty(boolean isEmpty);
    }

    public interface OnSearchModeChangedListener {
        void onSearchModeChanged(boolean isInSearch);
    }

    private final AdminApi api = RetrofitProvider.newBuilderApi(AdminApi.class);
    private final BindableAdapter<Location, LocationListItemView> adapter =
            new BindableAdapter<>(R.layout.view_admin_location_item);
    private OnLoadingListener onLoadingListener;
    private OnEmptyListener onEmptyListener;
    private OnSearchModeChangedListener onSearchModeChangedListener;
    /**
     * Request currently in flight, kept so that a newer load or clearSearch can cancel it.
     */
    private Call<JSONArray> pending;

    public LocationRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayoutManager(new LinearLayoutManager(context));
        setAdapter(adapter);
    }

    public void setOnLoadingListener(OnLoadingListener listener) {
        onLoadingListener = listener;
    }

    public void setOnEmptyListener(OnEmptyListener listener) {
        onEmptyListener = listener;
    }

    public void setOnSearchModeChangedListener(OnSearchModeChangedListener listener) {
        onSearchModeChangedListener = listener;
    }

    public void refresh() {
        load(null);
    }

    public void onQueryTextChange(String query) {
        // Empty text counts as leaving search mode, yet it still reloads with an empty search
        // value, whereas refresh passes null and Retrofit then omits the parameter.
        onSearchModeChangedListener.onSearchModeChanged(query.length() > 0);
        load(query);
    }

    public void onQueryTextSubmit(String query) {
        // Submitting behaves exactly like a text change and reloads with the same query.
        onQueryTextChange(query);
    }

    public void clearSearch() {
        // Cancelling stops the old callback from filling the list; its onFailure then sees
        // isCanceled and skips the loading update.
        if (pending != null) {
            pending.cancel();
        }
        // Shows an empty list at once, which also reports empty to the listener.
        show(new JSONArray());
        onLoadingListener.onLoading(false);
    }

    private void load(String search) {
        if (pending != null) {
            pending.cancel();
        }
        onLoadingListener.onLoading(true);
        pending = api.getLocations(GlobalsUtil.GUIDE_ID, search);
        pending.enqueue(new Callback<JSONArray>() {
            @Override
            public void onResponse(Call<JSONArray> call, Response<JSONArray> response) {
                // An error response shows as an empty list instead of keeping earlier results.
                show(response.isSuccessful() ? response.body() : new JSONArray());
                onLoadingListener.onLoading(false);
            }

            @Override
            public void onFailure(Call<JSONArray> call, Throwable t) {
                // A cancelled call is skipped because the load or clear that cancelled it handles
                // the loading state itself.
                if (!call.isCanceled()) {
                    onLoadingListener.onLoading(false);
                }
            }
        });
    }

    private void show(JSONArray locations) {
        adapter.clear();
        for (int i = 0; i < locations.length(); i++) {
            // Each array entry is taken as a location name through optString.
            adapter.addItem(new Location(locations.optString(i)));
        }
        // Emptiness is judged from the array shown, so zero results and error responses both
        // report true.
        onEmptyListener.onEmpty(locations.length() == 0);
    }
}
