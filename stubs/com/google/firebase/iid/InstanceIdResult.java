package com.google.firebase.iid;

/** Stand-in for the push token service's result: the token it handed out. */
public class InstanceIdResult {

    private final String token;

    InstanceIdResult(String token) {
        this.token = token;
    }

    public String getToken() {
        return token;
    }
}
