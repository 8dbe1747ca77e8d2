package com.sydato.android.cache;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The signed-in user's connections as the server last sent them, kept in the preferences and
 * updated as connections are made and removed.
 */
public class ConnectionCache {

    private final SharedPreferences preferences;
    private final String key;

    public ConnectionCache(Context context, String userId) {
        preferences = context.getSharedPreferences("connection_cache", Context.MODE_PRIVATE);
        key = "connections_" + userId;
    }

    public JSONArray getConnections() {
        try {
            String connections = preferences.getString(key, null);
            return connections == null ? null : new JSONArray(connections);
        } catch (JSONException e) {
            return null;
        }
    }

    public void setConnections(JSONArray connections) {
        preferences.edit().putString(key, connections.toString()).apply();
    }

    public void addConnection(JSONObject connection) {
        removeConnection(connection.optLong("connection_id"));
        JSONArray connections = getConnections();
        if (connections != null) {
            setConnections(connections.put(connection));
        }
    }

    public void removeConnection(long connectionId) {
        JSONArray connections = getConnections();
        if (connections == null) {
            return;
        }
        JSONArray kept = new JSONArray();
        for (int i = 0; i < connections.length(); i++) {
            if (connections.optJSONObject(i).optLong("connection_id") != connectionId) {
                kept.put(connections.optJSONObject(i));
            }
        }
        setConnections(kept);
    }
}
