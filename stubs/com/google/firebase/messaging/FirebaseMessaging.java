package com.google.firebase.messaging;

/** Stand-in for the push messaging service's entry point; messages are not received here. */
public class FirebaseMessaging {

    private static final FirebaseMessaging INSTANCE = new FirebaseMessaging();

    public static FirebaseMessaging getInstance() {
        return INSTANCE;
    }
}
