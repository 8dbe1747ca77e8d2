package com.google.firebase.iid;

import com.google.android.gms.tasks.Task;

import java.util.UUID;
import java.util.concurrent.Callable;

/** Stand-in for the push token service: {@link #getInstanceId()} hands out a new token made on this machine. */
public class FirebaseInstanceId {

    private static final FirebaseInstanceId INSTANCE = new FirebaseInstanceId();

    public static FirebaseInstanceId getInstance() {
        return INSTANCE;
    }

    public Task<InstanceIdResult> getInstanceId() {
        return new Task<>(new Callable<InstanceIdResult>() {
            @Override
            public InstanceIdResult call() {
                // A new random token on each call, while Firebase returns the same token until it
                // is rotated.
                return new InstanceIdResult(UUID.randomUUID().toString());
            }
        });
    }
}
