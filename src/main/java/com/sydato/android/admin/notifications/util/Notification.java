package com.sydato.android.admin.notifications.util;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

public class Notification implements Parcelable {

    public static final Creator<Notification> CREATOR = new Creator<Notification>() {
        @Override
        public Notification createFromParcel(Parcel in) {
            return new Notification(in.readInt(), in.readInt(), in.readString(), in.readString());
        }

        @Override
        public Notification[] newArray(int size) {
            return new Notification[size];
        }
    };

    private final int id;
    private final int inboxId;
    private final String title;
    private final String message;

    public Notification(int id, int inboxId, String title, String message) {
        this.id = id;
        this.inboxId = inboxId;
        this.title = title;
        this.message = message;
    }

    public static Notification fromJson(JSONObject json) {
        return new Notification(json.optInt("id"), json.optInt("inbox_id"), json.optString("title"), json.optString("message"));
    }

    public int getId() {
        return id;
    }

    public int getInboxId() {
        return inboxId;
    }

    public String getTitle() {
        return title;
    }

    public String getMessage() {
        return message;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeInt(inboxId);
        dest.writeString(title);
        dest.writeString(message);
    }
}
