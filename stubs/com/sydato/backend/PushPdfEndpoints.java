package com.sydato.backend;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Backend stand-in endpoints for push subscriptions (each one recorded, the device's channels
 * answered) and for the download of the PDF files it holds.
 */
public final class PushPdfEndpoints {

    private static final List<Map<String, String>> SUBSCRIPTIONS = new ArrayList<>();
    private static final Map<String, byte[]> FILES = new HashMap<>();

    private PushPdfEndpoints() {
    }

    static void register() {
        BackendServer.route("POST", "/api/v1/push/subscriptions", request -> {
            Map<String, String> form = request.form();
            SUBSCRIPTIONS.add(form);
            String channels = form.get("channels");
            JSONArray list = new JSONArray();
            for (String channel : channels.substring(1, channels.length() - 1).split(",")) {
                if (!channel.isEmpty()) {
                    list.put(channel);
                }
            }
            return BackendServer.Reply.json(new JSONObject()
                    .put("reg_id", form.get("reg_id"))
                    .put("channels", list));
        });
        BackendServer.route("GET", "/(.+\\.pdf)", request -> {
            byte[] file = FILES.get(request.groups.get(0));
            return file == null ? BackendServer.Reply.status(404)
                    : new BackendServer.Reply(200, "application/pdf", file);
        });
    }

    /** The channel lists sent for a push token, in order. */
    public static List<String> channelsSent(String regId) {
        List<String> sent = new ArrayList<>();
        synchronized (BackendServer.class) {
            for (Map<String, String> subscription : SUBSCRIPTIONS) {
                if (regId.equals(subscription.get("reg_id"))) {
                    sent.add(subscription.get("channels"));
                }
            }
        }
        return sent;
    }

    public static void putFile(String path, byte[] content) {
        synchronized (BackendServer.class) {
            FILES.put(path, content);
        }
    }
}
