package com.google.firebase.iid;

/** Stand-in for the push token service's result (shrunk name): the token it handed out. */
public class a_2 {

    private final String token;

    a_2(String token) {
        this.token = token;
    }

    public String getToken() {
        return token;
    }
}
