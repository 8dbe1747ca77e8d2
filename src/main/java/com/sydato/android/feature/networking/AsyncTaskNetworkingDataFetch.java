/*
 * Fetches networking data off the main thread: a guide's attendee list, and the current user's
 * connections split into connections and invitations. Connections are read from a per-user
 * ConnectionCache unless a refresh is forced or the cache is empty; a fresh server copy is then
 * written back to the cache. Afterwards, the main thread records in CurrentUserAttendingEvents
 * whether the current user appears among the guide's attendees.
 */
package com.sydato.android.feature.networking;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.sydato.android.cache.ConnectionCache;
import com.sydato.android.model.CurrentUserAttendingEvents;
import com.sydato.android.rest.api.NetworkingApi;
import com.sydato.android.util.NetworkingUtil;
import com.sydato.models.AttendeeConnection;
import com.sydato.models.User;
import com.sydato.persistence.guideset.guide.Guide;
import com.sydato.persistence.util.GlobalsUtil;
import com.sydato.rest.rest.RetrofitProvider;

import org.json.JSONArray;

import java.io.IOException;
import java.util.List;

import retrofit2.Call;

public class AsyncTaskNetworkingDataFetch extends AsyncTask<Void, Void, AsyncTaskNetworkingDataFetch.NetworkingDataFetchResult> {

    /**
     * Read once, when the task is constructed; a later sign-in or sign-out does not affect this
     * task.
     */
    private final User currentUser = GlobalsUtil.CURRENT_USER;
    private final NetworkingApi api = RetrofitProvider.newBuilderApi(NetworkingApi.class);
    private final ConnectionCache cache;
    private final boolean forceRefresh;
    private final Guide guide;

    public AsyncTaskNetworkingDataFetch(Context context, boolean forceRefresh, Guide guide) {
        // With no signed-in user there is no cache, and the connection step is skipped entirely.
        cache = currentUser != null ? new ConnectionCache(context, currentUser.getIdLegacy()) : null;
        this.forceRefresh = forceRefresh;
        this.guide = guide;
    }

    /**
     * Turns an empty response body into an IOException naming the request URL, so every failure
     * reaches the single catch below.
     */
    private static JSONArray get(Call<JSONArray> call) throws IOException {
        JSONArray body = call.execute().body();
        if (body == null) {
            throw new IOException(call.request().url().toString());
        }
        return body;
    }

    @Override
    protected NetworkingDataFetchResult doInBackground(Void... params) {
        NetworkingDataFetchResult result = new NetworkingDataFetchResult();
        try {
            if (guide != null) {
                result.attendees = NetworkingUtil.toUsers(get(api.getAttendees(guide.getGuideId())), false);
            }
            if (cache != null) {
                // forceRefresh skips reading the cache, but the fresh list still replaces the
                // cached one.
                JSONArray connections = forceRefresh ? null : cache.getConnections();
                if (connections == null) {
                    cache.setConnections(connections = get(api.getConnections(currentUser.getIdLegacy())));
                }
                // The same array is converted twice: with the flag false for connections and true
                // for invitations.
                result.connections = NetworkingUtil.toUsers(connections, false);
                result.invitations = NetworkingUtil.toUsers(connections, true);
            }
        } catch (IOException e) {
            // An IOException leaves the later fields null. For example, a failed attendee call
            // also skips connections, because it runs first.
            Log.w("NetworkingDataFetch", e);
        }
        return result;
    }

    @Override
    protected void onPostExecute(NetworkingDataFetchResult result) {
        // Attendance is updated only when attendees were fetched, so a failed call leaves the
        // previous value unchanged.
        if (guide != null && currentUser != null && result.attendees != null) {
            CurrentUserAttendingEvents.getInstance().setAttendance(guide.getGuideId(),
                    NetworkingUtil.getConnectionUser(result.attendees, currentUser.getIdLegacy()) != null);
        }
    }

    /**
     * Each list is null when its step was skipped or failed.
     */
    public static class NetworkingDataFetchResult {
        private List<User> attendees;
        private List<AttendeeConnection> connections;
        private List<AttendeeConnection> invitations;

        public List<User> getAttendees() {
            return attendees;
        }

        public List<AttendeeConnection> getConnections() {
            return connections;
        }

        public List<AttendeeConnection> getInvitations() {
            return invitations;
        }
    }
}
