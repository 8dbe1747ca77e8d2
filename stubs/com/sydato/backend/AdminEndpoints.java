package com.sydato.backend;

import static com.sydato.backend.BackendServer.Reply.json;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the backend's admin endpoints (AdminApi), keeping their data in memory.
 */
public final class AdminEndpoints {

    private static final Map<Long, Boolean> PUBLISHED = new HashMap<>();
    private static final Map<String, JSONArray> INBOXES = new HashMap<>();
    private static final Map<Long, String[]> LOCATIONS = new HashMap<>();

    public static void setPublished(long guideId, boolean published) {
        PUBLISHED.put(guideId, published);
    }

    public static void setLocations(long guideId, String... names) {
        LOCATIONS.put(guideId, names);
    }

    static void register() {
        BackendServer.route("GET", "/api/v1/guides/(\\d+)/publish-status", request -> json(
                new JSONObject().put("published", PUBLISHED.getOrDefault(Long.valueOf(request.groups.get(0)), true))));
        BackendServer.route("GET", "/api/v1/inboxes/(\\d+)/notifications",
                request -> json(INBOXES.getOrDefault(request.groups.get(0), new JSONArray())));
        BackendServer.route("POST", "/api/v1/inboxes/(\\d+)/notifications", request -> {
            JSONArray inbox = INBOXES.computeIfAbsent(request.groups.get(0), key -> new JSONArray());
            Map<String, String> form = request.form();
            int id = Integer.parseInt(form.getOrDefault("id", "0"));
            if (id == 0) {
                id = inbox.length() + 1;
                inbox.put(new JSONObject().put("id", id));
            }
            return json(inbox.getJSONObject(id - 1)
                    .put("title", form.get("title")).put("message", form.get("message")));
        });
        BackendServer.route("GET", "/api/v1/guides/(\\d+)/locations", request -> {
            String search = request.query.getOrDefault("search", "").toLowerCase();
            JSONArray locations = new JSONArray();
            for (String name : LOCATIONS.getOrDefault(Long.valueOf(request.groups.get(0)), new String[0])) {
                if (name.toLowerCase().contains(search)) {
                    locations.put(name);
                }
            }
            return json(locations);
        });
    }
}
