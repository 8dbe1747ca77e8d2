package com.google.android.gms.tasks;

import java.util.concurrent.ExecutionException;

/** Stand-in for Google Play services' Tasks (not served): {@link #await(Task)} waits for a task's result. */
public class Tasks {

    /**
     * No main-thread check here; Play services' await throws on the main thread.
     */
    public static <T> T await(Task<T> task) throws ExecutionException, InterruptedException {
        return task.get();
    }
}
