package com.sydato.android.network;

import android.util.Log;

import com.sydato.android.controller.FcmPush;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * Sends push channel subscriptions to the server one at a time, off the main thread.
 */
public final class ChannelSubscriber {

    private static final Executor QUEUE = Executors.newSingleThreadExecutor();

    private ChannelSubscriber() {
    }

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
