/*
 * Tests that app start registers for push and sends its channel set exactly once, with a backend
 * server running and user 42 signed in for the whole class. Also supplies the polling helpers
 * awaitToken and awaitSent that FcmPushTest uses.
 */
package com.sydato.android.controller;

import android.content.SharedPreferences;

import com.sydato.backend.BackendServer;
import com.sydato.backend.PushPdfEndpoints;
import com.sydato.models.User;
import com.sydato.persistence.util.GlobalsUtil;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class PushStartTest {

    @BeforeClass
    public static void startServerWithUserSignedIn() throws Exception {
        BackendServer.start();
        GlobalsUtil.CURRENT_USER = new User("42", "Ada", "Lovelace", null, null);
    }

    @AfterClass
    public static void signOut() {
        // Clears the global user so later test classes do not inherit it.
        GlobalsUtil.CURRENT_USER = null;
    }

    /**
     * Polls up to 300 times at 50 ms, about 15 seconds, until the stored token is non-empty and
     * differs from old. On timeout it returns whatever is stored, possibly "" or old, so callers
     * must assert on the result.
     */
    static String awaitToken(String old) throws InterruptedException {
        SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("FCMPreference", 0);
        String token = "";
        for (int i = 0; i < 300 && (token.isEmpty() || token.equals(old)); i++) {
            Thread.sleep(50);
            token = prefs.getString(FcmPush.PROPERTY_REG_ID, "");
        }
        return token;
    }

    /**
     * Waits up to about five seconds for the backend to record at least count sends for the token,
     * and returns silently on timeout.
     */
    static void awaitSent(String token, int count) throws InterruptedException {
        for (int i = 0; i < 100 && PushPdfEndpoints.channelsSent(token).size() < count; i++) {
            Thread.sleep(50);
        }
    }

    @Test
    public void appStartRegistersAndSendsItsChannelsOnce() throws Exception {
        String token = awaitToken(null);
        awaitSent(token, 1);
        // Extra wait so a duplicate send would show up in the assertion.
        Thread.sleep(300);
        // The user channel is built from the signed-in user's id 42.
        assertEquals(Collections.singletonList("[guide_1,user_42]"), PushPdfEndpoints.channelsSent(token));
    }
}
