package com.sydato.android.controller;

import android.content.SharedPreferences;

import com.sydato.backend.BackendServer;
import com.sydato.backend.PushPdfEndpoints;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.Collections;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class PushStartTest {

    @BeforeClass
    public static void startServerInFreshProcessState() throws Exception {
        BackendServer.start();
        Field lastSent = FcmPush.class.getDeclaredField("lastSentChannels");
        lastSent.setAccessible(true);
        lastSent.set(null, null);
    }

    static String awaitToken(String old) throws InterruptedException {
        SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("FCMPreference", 0);
        String token = "";
        for (int i = 0; i < 100 && (token.isEmpty() || token.equals(old)); i++) {
            Thread.sleep(50);
            token = prefs.getString(FcmPush.PROPERTY_REG_ID, "");
        }
        return token;
    }

    @Test
    public void appStartRegistersAndSendsItsChannelsOnce() throws Exception {
        String token = awaitToken(null);
        for (int i = 0; i < 100 && PushPdfEndpoints.channelsSent(token).isEmpty(); i++) {
            Thread.sleep(50);
        }
        Thread.sleep(300);
        assertEquals(Collections.singletonList("[guide_1]"), PushPdfEndpoints.channelsSent(token));
    }
}
