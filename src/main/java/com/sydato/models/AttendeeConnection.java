package com.sydato.models;

import android.os.Parcel;

public class AttendeeConnection extends User {

    public enum ConnectionStatus {
        NONE,
        OUTBOUND,
        INBOUND,
        ACTIVE
    }

    private final long connectionId;
    private ConnectionStatus connectionStatus;

    public AttendeeConnection(User user, long connectionId, ConnectionStatus connectionStatus) {
        super(user.getIdLegacy(), user.getFirstName(), user.getLastName(), user.getAvatar(), user.getAppProfile());
        this.connectionId = connectionId;
        this.connectionStatus = connectionStatus;
    }

    protected AttendeeConnection(Parcel in) {
        super(in);
        connectionId = in.readLong();
        String status = in.readString();
        connectionStatus = status != null ? ConnectionStatus.valueOf(status) : null;
    }

    public long getConnectionId() {
        return connectionId;
    }

    public ConnectionStatus getConnectionStatus() {
        return connectionStatus;
    }

    public void setConnectionStatus(ConnectionStatus connectionStatus) {
        this.connectionStatus = connectionStatus;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeLong(connectionId);
        dest.writeString(connectionStatus != null ? connectionStatus.name() : null);
    }

    public static final Creator<AttendeeConnection> CREATOR = new Creator<AttendeeConnection>() {
        @Override
        public AttendeeConnection createFromParcel(Parcel in) {
            return new AttendeeConnection(in);
        }

        @Override
        public AttendeeConnection[] newArray(int size) {
            return new AttendeeConnection[size];
        }
    };
}
