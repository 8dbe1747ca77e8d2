package com.google.android.gms.tasks;

import java.util.concurrent.ExecutionException;

/**
 * Stand-in for the shrunk name of Google Play services' Tasks (not served on Maven Central):
 * {@link #a(g_2)} waits for a task's result.
 */
public final class j {

    private j() {
    }

    public static <T> T a(g_2<T> task) throws ExecutionException, InterruptedException {
        return task.get();
    }
}
