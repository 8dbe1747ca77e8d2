package com.sydato.persistence;

import android.text.TextUtils;

public class BaseSessionState {

    private static final BaseSessionState INSTANCE = new BaseSessionState();

    private String data;

    public static BaseSessionState getInstance() {
        return INSTANCE;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public boolean isUserLoggedIn() {
        return !TextUtils.isEmpty(data);
    }
}
