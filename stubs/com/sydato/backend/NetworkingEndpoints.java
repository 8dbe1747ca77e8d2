package com.sydato.backend;

import com.sydato.backend.BackendServer.Reply;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for the backend's attendees and connections endpoints (NetworkingApi), in memory.
 * A connection {from, to, status} is pending (null status) until its receiver connects back.
 */
public final class NetworkingEndpoints {

    private static final Map<String, JSONObject> USERS = new LinkedHashMap<>();
    private static final Map<String, JSONArray> ATTENDEES = new LinkedHashMap<>();
    private static final Map<Long, String[]> CONNECTIONS = new LinkedHashMap<>();
    private static long nextId = 1;

    static void register() {
        BackendServer.route("GET", "/api/v1/guides/(\\d+)/attendees", request ->
                Reply.json(ATTENDEES.getOrDefault(request.groups.get(0), new JSONArray())));
        BackendServer.route("GET", "/api/v1/connections", request -> {
            JSONArray records = new JSONArray();
            for (long id : CONNECTIONS.keySet()) {
                if (seenBy(request.query.get("user"), id) != null) {
                    records.put(seenBy(request.query.get("user"), id));
                }
            }
            return Reply.json(records);
        });
        BackendServer.route("POST", "/api/v1/connections", request -> {
            String user = request.query.get("user");
            String to = request.query.get("to");
            for (long id : CONNECTIONS.keySet()) {
                String[] c = CONNECTIONS.get(id);
                if (c[0].equals(user) && c[1].equals(to) || c[0].equals(to) && c[1].equals(user)) {
                    c[2] = c[1].equals(user) ? "ACTIVE" : c[2];
                    return Reply.json(seenBy(user, id));
                }
            }
            return Reply.json(seenBy(user, connect(user, to, false)));
        });
        BackendServer.route("DELETE", "/api/v1/connections/(\\d+)", request ->
                Reply.status(CONNECTIONS.remove(Long.valueOf(request.groups.get(0))) != null ? 200 : 404));
    }

    /** The other user of the connection, with its id and status as {@code user} sees it; null if not theirs. */
    private static JSONObject seenBy(String user, long id) throws Exception {
        String[] c = CONNECTIONS.get(id);
        String other = c[0].equals(user) ? c[1] : c[1].equals(user) ? c[0] : null;
        return other == null ? null : new JSONObject(USERS.get(other).toString()).put("connection_id", id)
                .put("connection_status", c[2] != null ? c[2] : c[0].equals(user) ? "OUTBOUND" : "INBOUND");
    }

    public static void addAttendee(int guideId, String id, String firstName, String lastName, String company)
            throws Exception {
        synchronized (BackendServer.class) {
            USERS.put(id, new JSONObject().put("id", id).put("first_name", firstName).put("last_name", lastName)
                    .put("app_profile", new JSONObject().put("company", company)));
            ATTENDEES.computeIfAbsent(String.valueOf(guideId), k -> new JSONArray()).put(USERS.get(id));
        }
    }

    public static long connect(String from, String to, boolean active) {
        synchronized (BackendServer.class) {
            CONNECTIONS.put(nextId, new String[]{from, to, active ? "ACTIVE" : null});
            return nextId++;
        }
    }

    public static boolean hasConnection(long id) {
        synchronized (BackendServer.class) {
            return CONNECTIONS.containsKey(id);
        }
    }

    public static void reset() {
        synchronized (BackendServer.class) {
            USERS.clear();
            ATTENDEES.clear();
            CONNECTIONS.clear();
        }
    }
}
