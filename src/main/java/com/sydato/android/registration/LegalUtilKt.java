/*
 * Returns the privacy policy and terms of service URLs stored as string resources.
 */
package com.sydato.android.registration;

import android.content.Context;

import com.sydato.android.R;

public class LegalUtilKt {

    public static String getPrivacyPolicyUrl(Context context) {
        return context.getString(R.string.privacy_policy_url);
    }

    public static String getTermsOfServiceUrl(Context context) {
        return context.getString(R.string.terms_of_service_url);
    }
}
