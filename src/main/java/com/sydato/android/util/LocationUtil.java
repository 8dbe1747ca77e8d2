package com.sydato.android.util;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.text.TextUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class LocationUtil {

    /**
     * The address at the coordinates, its lines joined by commas, or the coordinates themselves
     * when no address is known.
     */
    public static String getAddressStringFromLocation(Context context, double latitude, double longitude) {
        if (Geocoder.isPresent()) {
            try {
                List<Address> addresses = new Geocoder(context, Locale.getDefault()).getFromLocation(latitude, longitude, 1);
                if (addresses != null && !addresses.isEmpty()) {
                    Address address = addresses.get(0);
                    List<String> lines = new ArrayList<>();
                    for (int i = 0; i <= address.getMaxAddressLineIndex(); i++) {
                        lines.add(address.getAddressLine(i));
                    }
                    return TextUtils.join(", ", lines);
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return String.format(Locale.US, "%.5f, %.5f", latitude, longitude);
    }
}
