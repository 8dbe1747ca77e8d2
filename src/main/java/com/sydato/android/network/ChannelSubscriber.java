/*
 * Runs push subscription updates one at a time, in submission order, on a single background
 * thread.
 */
package com.sydato.android.network;

import android.util.Log;

import com.sydato.android.controller.FcmPush;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class ChannelSubscriber {

    private static final Executor QUEUE = Executors.newSingleThreadExecutor();

    public static void queue(final FcmPush push) {
        QUEUE.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    push.updateSubscriptionWithGears();
                } catch (RuntimeException e) {
                    Log.w("ChannelSubscriber", "Subscription not sent", e);
                }
            }
        });
    }
}
