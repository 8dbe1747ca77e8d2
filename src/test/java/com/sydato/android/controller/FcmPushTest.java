/*
 * Tests FcmPush token renewal and channel subscription. The stored token is read from the
 * "FCMPreference" shared preferences and the channels sent from PushPdfEndpoints, and
 * PushStartTest's polling helpers are reused.
 */
package com.sydato.android.controller;

import android.content.Context;
import android.content.SharedPreferences;

import com.sydato.backend.BackendServer;
import com.sydato.backend.PushPdfEndpoints;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static com.sydato.android.controller.PushStartTest.awaitSent;
import static com.sydato.android.controller.PushStartTest.awaitToken;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

@RunWith(RobolectricTestRunner.class)
public class FcmPushTest {

    private final Context app = RuntimeEnvironment.getApplication();
    private final SharedPreferences prefs = app.getSharedPreferences("FCMPreference", 0);

    @Test
    public void storedTokenOfAnotherVersionOrPastExpiryIsReplaced() throws Exception {
        String token = awaitToken(null);
        // A stored appVersion of 1 makes the next initialize fetch a new token; awaitToken(token)
        // waits until the stored value differs from the old one.
        prefs.edit().putInt("appVersion", 1).commit();
        new FcmPush(app).initialize(app);
        String second = awaitToken(token);
        assertNotEquals(token, second);

        // An expiry time one millisecond in the past also forces a new token.
        prefs.edit().putLong("onServerExpirationTimeMs", System.currentTimeMillis() - 1).commit();
        new FcmPush(app).initialize(app);
        assertNotEquals(second, awaitToken(second));
    }

    @Test
    public void sameChannelSetSendsNothingAndAnotherSetIsSent() throws Exception {
        BackendServer.start();
        String token = awaitToken(null);
        // Gives the start-up channel sends time to finish before the baseline count is taken.
        Thread.sleep(300);
        FcmPush push = new FcmPush(app);
        push.initialize(app);
        int before = PushPdfEndpoints.channelsSent(token).size();

        push.subscribe(Collections.singleton("user_7"));
        // Subscribing the same set twice must produce only one send.
        push.subscribe(Collections.singleton("user_7"));
        awaitSent(token, before + 1);
        push.subscribe(Collections.singleton("guide_1"));
        awaitSent(token, before + 2);
        // Waits for any late extra send, so the sublist below would show it.
        Thread.sleep(300);
        List<String> sent = PushPdfEndpoints.channelsSent(token);
        assertEquals(Arrays.asList("[user_7]", "[guide_1]"), sent.subList(before, sent.size()));
    }
}
