package com.sydato.backend;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in for the backend's attendees and connections endpoints (NetworkingApi), in memory:
 * users, each guide's attendees, and connection records {from, to, active}. A record is pending
 * until the user it was sent to accepts it.
 */
public final class NetworkingEndpoints {

    private static final Map<String, JSONObject> USERS = new LinkedHashMap<>();
    private static final Map<Integer, Set<String>> ATTENDEES = new LinkedHashMap<>();
    private static final Map<Long, String[]> CONNECTIONS = new LinkedHashMap<>();
    private static long nextId = 1;

    static void register() {
        BackendServer.route("GET", "/api/v1/guides/(\\d+)/attendees", request -> {
            JSONArray attendees = new JSONArray();
            for (String id : ATTENDEES.getOrDefault(Integer.valueOf(request.groups.get(0)), new LinkedHashSet<>())) {
                attendees.put(USERS.get(id));
            }
            return BackendServer.Reply.json(attendees);
        });
        BackendServer.route("GET", "/api/v1/connections", request -> {
            JSONArray records = new JSONArray();
            for (long id : CONNECTIONS.keySet()) {
                if (otherThan(request.query.get("user"), id) != null) {
                    records.put(seenBy(request.query.get("user"), id));
                }
            }
            return BackendServer.Reply.json(records);
        });
        BackendServer.route("POST", "/api/v1/connections", request -> {
            String user = request.form().get("user");
            String to = request.form().get("to");
            for (long id : CONNECTIONS.keySet()) {
                if (to.equals(otherThan(user, id))) {
                    return BackendServer.Reply.json(seenBy(user, id));
                }
            }
            return USERS.containsKey(to) && !to.equals(user)
                    ? BackendServer.Reply.json(seenBy(user, connect(user, to, false))) : BackendServer.Reply.status(400);
        });
        BackendServer.route("POST", "/api/v1/connections/(\\d+)/accept", request -> {
            long id = Long.parseLong(request.groups.get(0));
            String[] c = CONNECTIONS.get(id);
            if (c == null || !c[1].equals(request.form().get("user"))) {
                return BackendServer.Reply.status(404);
            }
            c[2] = "ACTIVE";
            return BackendServer.Reply.json(seenBy(c[1], id));
        });
        BackendServer.route("DELETE", "/api/v1/connections/(\\d+)", request ->
                BackendServer.Reply.status(CONNECTIONS.remove(Long.valueOf(request.groups.get(0))) != null ? 200 : 404));
    }

    private static String otherThan(String user, long id) {
        String[] c = CONNECTIONS.get(id);
        return c[0].equals(user) ? c[1] : c[1].equals(user) ? c[0] : null;
    }

    /** The other user of the record, with its id and status as the given user sees it. */
    private static JSONObject seenBy(String user, long id) throws Exception {
        String[] c = CONNECTIONS.get(id);
        String status = c[2] != null ? c[2] : c[0].equals(user) ? "OUTBOUND" : "INBOUND";
        return new JSONObject(USERS.get(otherThan(user, id)).toString())
                .put("connection_id", id).put("connection_status", status);
    }

    public static void addUser(String id, String firstName, String lastName, String company) throws Exception {
        synchronized (BackendServer.class) {
            USERS.put(id, new JSONObject().put("id", id).put("first_name", firstName).put("last_name", lastName)
                    .put("app_profile", new JSONObject().put("company", company)));
        }
    }

    public static void attend(int guideId, String userId) {
        synchronized (BackendServer.class) {
            ATTENDEES.computeIfAbsent(guideId, k -> new LinkedHashSet<>()).add(userId);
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
