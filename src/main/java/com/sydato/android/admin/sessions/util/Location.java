/*
 * A location identified only by its name. It is Parcelable so it can be passed in intents or saved
 * state. CREATOR rebuilds it by reading back the single string that writeToParcel writes, so the
 * two must keep the same order if fields are added.
 */
package com.sydato.android.admin.sessions.util;

import android.os.Parcel;
import android.os.Parcelable;

public class Location implements Parcelable {

    public static final Creator<Location> CREATOR = new Creator<Location>() {
        @Override
        public Location createFromParcel(Parcel in) {
            return new Location(in.readString());
        }

        @Override
        public Location[] newArray(int size) {
            return new Location[size];
        }
    };

    private final String name;

    public Location(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
    }
}
