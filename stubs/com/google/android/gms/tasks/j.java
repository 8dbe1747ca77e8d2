package com.google.android.gms.tasks;

import java.util.concurrent.ExecutionException;

/** Stand-in for Google Play services' Tasks (shrunk name; not served): {@link #a(g_2)} waits for a task's result. */
public class j {

    public static <T> T a(g_2<T> task) throws ExecutionException, InterruptedException {
        return task.get();
    }
}
