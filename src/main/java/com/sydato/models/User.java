package com.sydato.models;

import android.os.Parcel;
import android.os.Parcelable;

public class User implements Parcelable {

    private final String idLegacy;
    private final String firstName;
    private final String lastName;
    private final String avatar;
    private final AppProfile appProfile;

    public User(String idLegacy, String firstName, String lastName, String avatar, AppProfile appProfile) {
        this.idLegacy = idLegacy;
        this.firstName = firstName;
        this.lastName = lastName;
        this.avatar = avatar;
        this.appProfile = appProfile;
    }

    protected User(Parcel in) {
        idLegacy = in.readString();
        firstName = in.readString();
        lastName = in.readString();
        avatar = in.readString();
        appProfile = in.readInt() == 1 ? new AppProfile(in.readString(), in.readString()) : null;
    }

    public String getIdLegacy() {
        return idLegacy;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public String getAvatar() {
        return avatar;
    }

    public AppProfile getAppProfile() {
        return appProfile;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(idLegacy);
        dest.writeString(firstName);
        dest.writeString(lastName);
        dest.writeString(avatar);
        dest.writeInt(appProfile != null ? 1 : 0);
        if (appProfile != null) {
            dest.writeString(appProfile.getCompany());
            dest.writeString(appProfile.getPosition());
        }
    }

    public static final Creator<User> CREATOR = new Creator<User>() {
        @Override
        public User createFromParcel(Parcel in) {
            return new User(in);
        }

        @Override
        public User[] newArray(int size) {
            return new User[size];
        }
    };
}
