/*
 * Reads a notification's id, title and message from JSON, with a missing key giving 0 or an empty
 * string; it is Serializable so it can travel as an intent extra.
 */
package com.sydato.android.admin.notifications.util;

import org.json.JSONObject;

import java.io.Serializable;

public class Notification implements Serializable {

    private final int id;
    private final String title;
    private final String message;

    public Notification(JSONObject json) {
        id = json.optInt("id");
        title = json.optString("title");
        message = json.optString("message");
    }

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getMessage() {
        return message;
    }
}
