/*
 * Caches a user's connection list as a JSON array string in a private SharedPreferences file,
 * keyed by user id. Callers can read the list, replace it, or drop one entry by its connection_id.
 */
package com.sydato.android.cache;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONArray;
import org.json.JSONException;

public class ConnectionCache {

    private final SharedPreferences preferences;
    private final String key;

    public ConnectionCache(Context context, String userId) {
        preferences = context.getSharedPreferences("connection_cache", Context.MODE_PRIVATE);
        key = userId;
    }

    public JSONArray getConnections() {
        String connections = preferences.getString(key, null);
        try {
            // A missing value and a stored string that fails to parse both yield null, so callers
            // see either case as no cache.
            return connections == null ? null : new JSONArray(connections);
        } catch (JSONException e) {
            return null;
        }
    }

    public void setConnections(JSONArray connections) {
        // apply persists asynchronously, so the call returns before the write reaches disk.
        preferences.edit().putString(key, connections.toString()).apply();
    }

    public void removeConnection(long connectionId) {
        JSONArray connections = getConnections();
        for (int i = 0; connections != null && i < connections.length(); i++) {
            // Only the first entry whose connection_id matches is removed and written back; with
            // no match or no cache nothing is stored.
            if (connections.optJSONObject(i).optLong("connection_id") == connectionId) {
                connections.remove(i);
                setConnections(connections);
                return;
            }
        }
    }
}
