package com.sydato.android.util;

import com.sydato.models.AppProfile;
import com.sydato.models.AttendeeConnection;
import com.sydato.models.User;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class NetworkingUtil {

    public static User getConnectionUser(List<? extends User> connections, String userId) {
        return find(connections, userId);
    }

    public static User getInvitationUser(List<AttendeeConnection> invitations, String userId) {
        return find(invitations, userId);
    }

    private static User find(List<? extends User> users, String userId) {
        if (users != null && userId != null) {
            for (User user : users) {
                if (userId.equals(user.getIdLegacy())) {
                    return user;
                }
            }
        }
        return null;
    }

    /**
     * A user as the server sends it; with a "connection_status" it is an AttendeeConnection.
     */
    public static User toUser(JSONObject json) {
        JSONObject profile = json.optJSONObject("app_profile");
        User user = new User(json.optString("id"), json.optString("first_name"), json.optString("last_name"),
                json.optString("avatar", null),
                profile == null ? null : new AppProfile(profile.optString("company"), profile.optString("position")));
        if (!json.has("connection_status")) {
            return user;
        }
        return new AttendeeConnection(user, json.optLong("connection_id"),
                AttendeeConnection.ConnectionStatus.valueOf(json.optString("connection_status")));
    }

    @SuppressWarnings("unchecked")
    public static <T extends User> List<T> toUsers(JSONArray json) {
        List<T> users = new ArrayList<>();
        for (int i = 0; json != null && i < json.length(); i++) {
            users.add((T) toUser(json.optJSONObject(i)));
        }
        return users;
    }
}
