package com.sydato.android.controller;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;
import com.google.firebase.messaging.FirebaseMessaging;
import com.sydato.android.network.ChannelSubscriber;
import com.sydato.android.network.GcmPushSubscriptionApi;
import com.sydato.android.util.GlobalsUtilCurrentUserProvider;
import com.sydato.android.util.GuideAccessManagerGuideAccessProvider;
import com.sydato.persistence.Push;
import com.sydato.rest.ApiUtil;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.ExecutionException;

import org.json.JSONObject;

public class FcmPush extends Push {

    public static final String PROPERTY_REG_ID = "registration_id";
    private static final String PROPERTY_APP_VERSION = "appVersion";
    private static final String PROPERTY_ON_SERVER_EXPIRATION_TIME = "onServerExpirationTimeMs";

    /**
     * Lifespan (1 week) of a stored fcm token.
     */
    public static final long REGISTRATION_EXPIRY_TIME_MS = 1000 * 3600 * 24 * 7;

    String SENDER_ID = "13242644076";

    FirebaseMessaging fcm;
    Context context;

    String regid;
    String deviceID;

    private static String lastSentChannels;

    private static final String SUBSCRIPTIONS = "subscriptions";

    private GcmPushSubscriptionApi gcmPushSubscriptionApi;

    @SuppressWarnings("unused")
    public FcmPush(Context context) {
        super(context, new GlobalsUtilCurrentUserProvider(),new GuideAccessManagerGuideAccessProvider());
    }

    @Override
    public String getRegID() {

        // Returns null instead of "" so callers only need a null check.
        String regid = getRegistrationId(context);
        if (TextUtils.isEmpty(regid)) {
            return null;
        }
        return regid;
    }

    @Override
    public void initialize(Context context) {

        super.initialize(context);
        this.context = context;

         this.regid = getRegistrationId(context);
         deviceID = android.provider.Settings.Secure.getString(context.getContentResolver(),
                android.provider.Settings.Secure.ANDROID_ID);

        // context must be assigned before any preference helper runs, since they all read it.
        this.fcm = FirebaseMessaging.getInstance();

        gcmPushSubscriptionApi = ApiUtil.newApi(context, GcmPushSubscriptionApi.class);

        if (regid == null || regid.length() == 0) {
             registerBackground();
        }
    }

    @Override
    public void onNewRegID(String newRegID) {
        // Persisted before queuing so the queued refresh sees the new token and its fresh expiry.
        setRegistrationId(context, newRegID);
        regid = newRegID;
        refreshSubscriptions();
    }

    @Override
    public void subscribe(Set<String> channels) {

        Set<String> existingChannels = getSubscriptions();

        // Writes and queues a refresh only when the set really differs, so repeated identical
        // calls cause no traffic.
        if (!existingChannels.equals(channels)) {
            setSubscriptions(channels);
            refreshSubscriptions();
        }
    }

    /**
     * Sends the stored channel set only when a token is known and the set differs from the last
     * one sent in this process; either skip yields an empty JSONObject, not a server call.
     */
    public JSONObject updateSubscriptionWithGears() {

        if(regid == null || regid.equals("")) {
            return new JSONObject();
        }

        String channelString = channelsToString();

        // lastSentChannels is static, so the dedup is shared by every FcmPush instance in the
        // process.
        if (channelString.equals(FcmPush.lastSentChannels)) {
           return new JSONObject();
        }

        // Recorded before the network call, so if subscribe throws, the same channel string is
        // skipped on the next attempt until it changes.
        FcmPush.lastSentChannels = channelString;

        return gcmPushSubscriptionApi.subscribe(deviceID, regid, FcmPush.lastSentChannels,
                context.getPackageName(), System.currentTimeMillis());
    }

    /**
     * Builds "[a,b,c]" with no quoting or spaces; order follows HashSet iteration, so equal sets
     * can give differently ordered strings, which the check against lastSentChannels treats as a
     * change.
     */
    private String channelsToString() {

        StringBuilder channelsString = new StringBuilder();
        channelsString.append("[");

        int channelCount = 0;
        Set<String> channels = getSubscriptions();

        for (String channel : channels) {
            channelsString.append(channel);

            // A comma goes after every element but the last; an empty set gives "[]".
            if (channelCount < channels.size() - 1) {
                channelsString.append(",");
            }
            ++channelCount;
        }

        channelsString.append("]");

        return channelsString.toString();
    }

    /**
     * Queues this push instance so its channel subscriptions are sent to the server.
     */
    private void refreshSubscriptions() {
        ChannelSubscriber.queue(this);
    }

    /**
     * Gets the current registration id for application on FCM service, if there
     * is one.
     * <p>
     * If result is empty, there is no valid stored registration.
     *
     * @return registration id, or empty string if the registration is not
     * complete, belongs to another app version or has expired.
     */
    private String getRegistrationId(Context context) {
        final SharedPreferences prefs = getFcmPreferences(context);
        String registrationId = prefs != null ? prefs.getString(PROPERTY_REG_ID, "") : "";
        if (registrationId.length() == 0) {
            return "";
        }
        // Check if app was updated; if so, it must clear the registration id
        // since the existing regID is not guaranteed to work with the new
        // app version.
        int registeredVersion = prefs.getInt(PROPERTY_APP_VERSION, Integer.MIN_VALUE);
        int currentVersion = getAppVersion(context);
        // A stored token counts as invalid once the versionCode differs or the one-week expiry has
        // passed; callers then see "" and initialize starts a new registration.
        if (registeredVersion != currentVersion || isRegistrationExpired()) {
            return "";
        }

        return registrationId;
    }

    /**
     * @return Application's version code from the {@code PackageManager}.
     */
    private static int getAppVersion(Context context) {
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(
                    context.getPackageName(), 0);
            return packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // should never happen
            throw new RuntimeException("Could not get package name: " + e);
        }
    }

    /**
     * @return Application's {@code SharedPreferences}.
     */
    private SharedPreferences getFcmPreferences(Context context) {
        return (context != null) ? context.getSharedPreferences(
                "FCMPreference", Context.MODE_PRIVATE) : null;
    }

    /**
     * Registers the application with the FCM service.
     * <p>
     * Stores the registration id and the app versionCode in the application's
     * shared preferences.
     */
    private void registerBackground() {
        // Fetching the token blocks, so it runs on an AsyncTask thread rather than the caller's.
        new FcmTokenTask(this).execute(null, null, null);
    }

    /**
     * Stores the registration id, app versionCode, and expiration time in the
     * application's {@code SharedPreferences}.
     *
     * @param context application's context.
     * @param regId registration id
     */
    private void setRegistrationId(Context context, String regId) {
        final SharedPreferences prefs = getFcmPreferences(context);
        int appVersion = getAppVersion(context);

        final SharedPreferences.Editor editor = prefs.edit();
        editor.putString(PROPERTY_REG_ID, regId);
        editor.putInt(PROPERTY_APP_VERSION, appVersion);
        // Expiry is reset on every stored token: now plus 604,800,000 ms (7 × 24 × 3600 × 1000).
        editor.putLong(PROPERTY_ON_SERVER_EXPIRATION_TIME, System.currentTimeMillis() + REGISTRATION_EXPIRY_TIME_MS);
        editor.apply();
    }

    /**
     * Checks if the stored fcm reg id has passed its recorded expiration time.
     * Returns true if no expiration time was stored.
     */
    private boolean isRegistrationExpired() {
        final SharedPreferences prefs = getFcmPreferences(context);
        // A missing expiry reads as -1, which the current time always exceeds, so the token counts
        // as expired.
        long expirationTime = prefs.getLong(PROPERTY_ON_SERVER_EXPIRATION_TIME, -1);
        return System.currentTimeMillis() > expirationTime;
    }

    private boolean isSubscribedToChannel(String channelId) {
        return getSubscriptions().contains(channelId);
    }

    private void setSubscribedToChannel(String channelId, boolean isSubscribed) {

        Set<String> channelSet = getSubscriptions();

        if (isSubscribed) {
            channelSet.add(channelId);
        } else {
            channelSet.remove(channelId);
        }

        final SharedPreferences prefs = getFcmPreferences(context);
        prefs.edit().putStringSet(SUBSCRIPTIONS, channelSet).apply();
    }

    private void setSubscriptions(Set<String> channelSet) {
        final SharedPreferences prefs = getFcmPreferences(context);
        prefs.edit().putStringSet(SUBSCRIPTIONS, channelSet).apply();
    }

    private Set<String> getSubscriptions() {
        final SharedPreferences prefs = getFcmPreferences(context);
        // Copies the stored set; the set returned by SharedPreferences must not be changed in
        // place, so setSubscribedToChannel can edit this copy.
        return new HashSet<>(prefs.getStringSet(SUBSCRIPTIONS, Collections.<String>emptySet()));
    }

    private static class FcmTokenTask extends AsyncTask<Void, Void, String> {

        private final FcmPush fcmPush;

        public FcmTokenTask(FcmPush fcmPush) {
            this.fcmPush = fcmPush;
        }

        @Override
        protected String doInBackground(Void ... params) {

            // In debug sessions, waits for the debugger to attach before the blocking token call.
            if (android.os.Debug.isDebuggerConnected()) {
                android.os.Debug.waitForDebugger();
            }

            String msg;

            try {
                Task<InstanceIdResult> tokenTask = FirebaseInstanceId.getInstance().getInstanceId();
                // Block until the token task completes
                Tasks.await(tokenTask);
                String regid = tokenTask.getResult().getToken();
                msg = "Device registered, reg_id=" + regid + "&dev_id=" + fcmPush.deviceID;
                // Now that we have successfully gotten the id, push it to our own backend...
                fcmPush.onNewRegID(regid);
            } catch (InterruptedException | ExecutionException e) {
                msg = "Error :" + e.getMessage();
                e.printStackTrace();
            }

            return msg;
        }
    }
}
