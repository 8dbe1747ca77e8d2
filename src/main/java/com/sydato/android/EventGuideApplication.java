package com.sydato.android;

import android.app.Application;

import com.sydato.persistence.Persistence;

public class EventGuideApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        Persistence.init(this);
    }
}
