package com.google.firebase.messaging;

/** Stand-in for the push messaging service's entry point (shrunk name); messages are not received here. */
public class a_2 {

    private static final a_2 INSTANCE = new a_2();

    public static a_2 a() {
        return INSTANCE;
    }
}
