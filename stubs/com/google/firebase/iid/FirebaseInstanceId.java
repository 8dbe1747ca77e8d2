package com.google.firebase.iid;

import com.google.android.gms.tasks.g_2;

import java.util.UUID;
import java.util.concurrent.Callable;

/** Stand-in for the push token service: {@link #d()} hands out a new token made on this machine. */
public class FirebaseInstanceId {

    private static final FirebaseInstanceId INSTANCE = new FirebaseInstanceId();

    public static FirebaseInstanceId c() {
        return INSTANCE;
    }

    public g_2<a_2> d() {
        return new g_2<>(new Callable<a_2>() {
            @Override
            public a_2 call() {
                return new a_2(UUID.randomUUID().toString());
            }
        });
    }
}
