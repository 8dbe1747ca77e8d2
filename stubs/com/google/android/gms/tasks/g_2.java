package com.google.android.gms.tasks;

import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

/**
 * Stand-in for the shrunk name of Google Play services' Task (not served on Maven Central): a result
 * worked out on its own thread; {@link #b()} returns it once done.
 */
public class g_2<T> extends FutureTask<T> {

    public g_2(Callable<T> work) {
        super(work);
        new Thread(this).start();
    }

    public T b() {
        if (!isDone()) {
            throw new IllegalStateException("Task is not yet complete");
        }
        try {
            return get();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
