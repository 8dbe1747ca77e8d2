package com.google.android.gms.tasks;

import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

/** Stand-in for Google Play services' Task (not served): a result worked out on its own thread. */
public class Task<T> extends FutureTask<T> {

    public Task(Callable<T> work) {
        super(work);
        new Thread(this).start();
    }

    /**
     * Blocks until done; Play services' getResult throws if the task is unfinished.
     */
    public T getResult() {
        try {
            return get();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
