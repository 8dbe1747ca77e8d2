package com.sydato.backend;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Backend stand-in endpoints: push subscriptions, recorded by token, and the PDF files it holds. */
public final class PushPdfEndpoints {

    private static final Map<String, List<String>> CHANNELS_SENT = new HashMap<>();
    private static final Map<String, byte[]> FILES = new HashMap<>();

    static void register() {
        BackendServer.route("POST", "/api/v1/push/subscriptions", request -> {
            Map<String, String> form = request.form();
            CHANNELS_SENT.computeIfAbsent(form.get("reg_id"), id -> new ArrayList<>()).add(form.get("channels"));
            return BackendServer.Reply.json(new JSONObject()
                    .put("reg_id", form.get("reg_id")).put("channels", form.get("channels")));
        });
        BackendServer.route("GET", "/(.+\\.pdf)", request -> {
            byte[] file = FILES.get(request.groups.get(0));
            return file == null ? BackendServer.Reply.status(404)
                    : new BackendServer.Reply(200, "application/pdf", file);
        });
    }

    public static List<String> channelsSent(String regId) {
        synchronized (BackendServer.class) {
            return new ArrayList<>(CHANNELS_SENT.getOrDefault(regId, new ArrayList<>()));
        }
    }

    public static void putFile(String path, byte[] content) {
        synchronized (BackendServer.class) {
            FILES.put(path, content);
        }
    }
}
