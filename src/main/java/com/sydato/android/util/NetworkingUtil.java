package com.sydato.android.util;

import com.sydato.models.AppProfile;
import com.sydato.models.AttendeeConnection;
import com.sydato.models.AttendeeConnection.ConnectionStatus;
import com.sydato.models.User;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class NetworkingUtil {

    public static User getConnectionUser(List<? extends User> connections, String userId) {
        for (int i = 0; connections != null && i < connections.size(); i++) {
            if (connections.get(i).getIdLegacy().equals(userId)) {
                return connections.get(i);
            }
        }
        return null;
    }

    public static User getInvitationUser(List<AttendeeConnection> invitations, String userId) {
        return getConnectionUser(invitations, userId);
    }

    public static ConnectionStatus getConnectionStatus(User user) {
        return user instanceof AttendeeConnection ? ((AttendeeConnection) user).getConnectionStatus() : ConnectionStatus.NONE;
    }

    public static User toUser(JSONObject json) {
        JSONObject profile = json.optJSONObject("app_profile");
        User user = new User(json.optString("id"), json.optString("first_name"), json.optString("last_name"),
                json.optString("avatar", null),
                profile == null ? null : new AppProfile(profile.optString("company"), profile.optString("position")));
        return !json.has("connection_status") ? user : new AttendeeConnection(user, json.optLong("connection_id"),
                ConnectionStatus.valueOf(json.optString("connection_status")));
    }

    /** With inbound set, only the requests others sent, else all but those. */
    public static <T extends User> List<T> toUsers(JSONArray json, boolean inbound) {
        List<T> users = new ArrayList<>();
        for (int i = 0; i < json.length(); i++) {
            User user = toUser(json.optJSONObject(i));
            if (inbound == (getConnectionStatus(user) == ConnectionStatus.INBOUND)) {
                users.add((T) user);
            }
        }
        return users;
    }
}
