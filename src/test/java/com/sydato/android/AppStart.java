/*
 * Robolectric entry that brings the app up headlessly. start launches BackendServer and opens the
 * launcher intent. It then keeps opening each activity the previous one started until none is
 * left, and prints the visible text of the last screen. open and idle are shared with other tests
 * so they build activities the same way.
 */
package com.sydato.android;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sydato.backend.BackendServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/**
 * The start command (README), not a test: runs the launcher, follows what it starts, prints the screen.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        BackendServer.start();
        Context context = RuntimeEnvironment.getApplication();
        Activity activity = null;
        // getNextStartedActivity pops each intent once, so the loop stops at the first activity
        // that starts nothing else.
        for (Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
                intent != null; intent = shadowOf(activity).getNextStartedActivity()) {
            activity = open(intent);
        }
        print(activity.getWindow().getDecorView());
    }

    public static Activity open(Intent intent) throws ClassNotFoundException {
        // The activity class is looked up from the intent's component name, so the intent must be
        // explicit.
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // setup() runs create, start, post-create and resume, and makes the view visible.
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        idle();
        return activity;
    }

    public static void idle() {
        // Advances the paused main looper by 300 ms of simulated time so posted work and short
        // delays run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
    }

    private static void print(View view) {
        // A hidden view skips its whole subtree; buttons are TextViews, so their labels print too.
        if (view.getVisibility() == View.VISIBLE) {
            if (view instanceof TextView && ((TextView) view).length() > 0) {
                System.out.println(((TextView) view).getText());
            }
            for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
