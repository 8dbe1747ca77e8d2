package com.sydato.backend;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in endpoints of the backend for attendees and connections (NetworkingApi): users, the
 * attendees of each guide and the connection records between users, kept in memory. A record is
 * pending until the user it was sent to accepts it.
 */
public final class NetworkingEndpoints {

    private static final class Connection {
        final String from;
        final String to;
        boolean active;

        Connection(String from, String to, boolean active) {
            this.from = from;
            this.to = to;
            this.active = active;
        }
    }

    private static final Map<String, JSONObject> USERS = new LinkedHashMap<>();
    private static final Map<Integer, Set<String>> ATTENDEES = new LinkedHashMap<>();
    private static final Map<Long, Connection> CONNECTIONS = new LinkedHashMap<>();
    private static long nextId = 1;

    private NetworkingEndpoints() {
    }

    static void register() {
        BackendServer.route("GET", "/api/v1/guides/(\\d+)/attendees", request -> {
            JSONArray attendees = new JSONArray();
            Set<String> ids = ATTENDEES.get(Integer.valueOf(request.groups.get(0)));
            if (ids != null) {
                for (String id : ids) {
                    attendees.put(USERS.get(id));
                }
            }
            return BackendServer.Reply.json(attendees);
        });
        BackendServer.route("GET", "/api/v1/(connections|invitations)", request -> {
            String user = request.query.get("user");
            boolean invitations = request.groups.get(0).equals("invitations");
            JSONArray records = new JSONArray();
            for (Map.Entry<Long, Connection> entry : CONNECTIONS.entrySet()) {
                Connection c = entry.getValue();
                boolean inbound = !c.active && c.to.equals(user);
                if (invitations ? inbound : (c.from.equals(user) || c.active && c.to.equals(user))) {
                    records.put(seenBy(user, entry.getKey()));
                }
            }
            return BackendServer.Reply.json(records);
        });
        BackendServer.route("POST", "/api/v1/connections", request -> {
            Map<String, String> form = request.form();
            String user = form.get("user");
            String to = form.get("to");
            if (!USERS.containsKey(user) || !USERS.containsKey(to) || user.equals(to)) {
                return BackendServer.Reply.status(400);
            }
            for (Map.Entry<Long, Connection> entry : CONNECTIONS.entrySet()) {
                Connection c = entry.getValue();
                if (c.from.equals(user) && c.to.equals(to) || c.from.equals(to) && c.to.equals(user)) {
                    return BackendServer.Reply.json(seenBy(user, entry.getKey()));
                }
            }
            return BackendServer.Reply.json(seenBy(user, connect(user, to, false)));
        });
        BackendServer.route("POST", "/api/v1/connections/(\\d+)/accept", request -> {
            long id = Long.parseLong(request.groups.get(0));
            Connection c = CONNECTIONS.get(id);
            String user = request.form().get("user");
            if (c == null || c.active || !c.to.equals(user)) {
                return BackendServer.Reply.status(404);
            }
            c.active = true;
            return BackendServer.Reply.json(seenBy(user, id));
        });
        BackendServer.route("DELETE", "/api/v1/connections/(\\d+)", request ->
                BackendServer.Reply.status(CONNECTIONS.remove(Long.valueOf(request.groups.get(0))) != null ? 200 : 404));
    }

    /** The other user of the record, with the record's id and status as the given user sees it. */
    private static JSONObject seenBy(String user, long id) throws Exception {
        Connection c = CONNECTIONS.get(id);
        String status = c.active ? "ACTIVE" : c.from.equals(user) ? "OUTBOUND" : "INBOUND";
        return new JSONObject(USERS.get(c.from.equals(user) ? c.to : c.from).toString())
                .put("connection_id", id).put("connection_status", status);
    }

    public static void addUser(String id, String firstName, String lastName, String company, String position)
            throws Exception {
        synchronized (BackendServer.class) {
            USERS.put(id, new JSONObject().put("id", id).put("first_name", firstName).put("last_name", lastName)
                    .put("app_profile", new JSONObject().put("company", company).put("position", position)));
        }
    }

    public static void attend(int guideId, String userId) {
        synchronized (BackendServer.class) {
            ATTENDEES.computeIfAbsent(guideId, k -> new LinkedHashSet<>()).add(userId);
        }
    }

    public static long connect(String from, String to, boolean active) {
        synchronized (BackendServer.class) {
            CONNECTIONS.put(nextId, new Connection(from, to, active));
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
