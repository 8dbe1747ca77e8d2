/*
 * Runs once per process start: it first initialises persistence, then starts push handling with
 * the FCM push class.
 */
package com.sydato.android;

import android.app.Application;

import com.sydato.android.controller.FcmPush;
import com.sydato.persistence.Persistence;
import com.sydato.persistence.Push;

public class EventGuideApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        Persistence.init(this);
        Push.start(this, FcmPush.class);
    }
}
