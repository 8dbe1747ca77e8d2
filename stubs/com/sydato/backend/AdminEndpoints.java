package com.sydato.backend;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Stand-in for the backend's admin endpoints (part of {@link BackendServer}): a guide's publish
 * status, the notifications of an inbox (created and edited ones kept in memory) and a guide's
 * locations, searched by name.
 */
public final class AdminEndpoints {

    private static final Map<Long, Boolean> PUBLISHED = new HashMap<>();
    private static final List<JSONObject> NOTIFICATIONS = new ArrayList<>();
    private static final Map<Long, List<String>> LOCATIONS = new HashMap<>();

    private AdminEndpoints() {
    }

    public static void setPublished(long guideId, boolean published) {
        PUBLISHED.put(guideId, published);
    }

    private static int addNotification(int inboxId, String title, String message) throws JSONException {
        JSONObject notification = new JSONObject()
                .put("id", NOTIFICATIONS.size() + 1)
                .put("inbox_id", inboxId)
                .put("title", title)
                .put("message", message);
        NOTIFICATIONS.add(notification);
        return NOTIFICATIONS.size();
    }

    public static void addLocation(long guideId, String name) {
        if (!LOCATIONS.containsKey(guideId)) {
            LOCATIONS.put(guideId, new ArrayList<String>());
        }
        LOCATIONS.get(guideId).add(name);
    }

    static void register() {
        BackendServer.route("GET", "/api/v1/guides/(\\d+)/publish-status", request -> {
            Boolean published = PUBLISHED.get(Long.parseLong(request.groups.get(0)));
            return BackendServer.Reply.json(new JSONObject().put("published", published == null || published));
        });
        BackendServer.route("GET", "/api/v1/inboxes/(\\d+)/notifications", request -> {
            JSONArray inbox = new JSONArray();
            for (JSONObject notification : NOTIFICATIONS) {
                if (notification.getInt("inbox_id") == Integer.parseInt(request.groups.get(0))) {
                    inbox.put(notification);
                }
            }
            return BackendServer.Reply.json(inbox);
        });
        BackendServer.route("POST", "/api/v1/inboxes/(\\d+)/notifications", request -> {
            Map<String, String> form = request.form();
            int id = addNotification(Integer.parseInt(request.groups.get(0)), form.get("title"), form.get("message"));
            return BackendServer.Reply.json(NOTIFICATIONS.get(id - 1));
        });
        BackendServer.route("PUT", "/api/v1/notifications/(\\d+)", request -> {
            int id = Integer.parseInt(request.groups.get(0));
            if (id < 1 || id > NOTIFICATIONS.size()) {
                return BackendServer.Reply.status(404);
            }
            Map<String, String> form = request.form();
            return BackendServer.Reply.json(NOTIFICATIONS.get(id - 1)
                    .put("title", form.get("title"))
                    .put("message", form.get("message")));
        });
        BackendServer.route("GET", "/api/v1/guides/(\\d+)/locations", request -> {
            String search = request.query.get("search");
            List<String> names = LOCATIONS.get(Long.parseLong(request.groups.get(0)));
            JSONArray locations = new JSONArray();
            for (int i = 0; names != null && i < names.size(); i++) {
                if (search == null || names.get(i).toLowerCase(Locale.ROOT).contains(search.toLowerCase(Locale.ROOT))) {
                    locations.put(new JSONObject().put("id", i + 1).put("name", names.get(i)));
                }
            }
            return BackendServer.Reply.json(locations);
        });
    }
}
