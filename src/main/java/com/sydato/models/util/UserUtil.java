package com.sydato.models.util;

import android.content.Context;
import android.text.TextUtils;

public class UserUtil {

    public static String getName(Context context, String firstName, String lastName) {
        if (TextUtils.isEmpty(firstName)) {
            return TextUtils.isEmpty(lastName) ? "" : lastName;
        }
        return TextUtils.isEmpty(lastName) ? firstName : firstName + " " + lastName;
    }
}
