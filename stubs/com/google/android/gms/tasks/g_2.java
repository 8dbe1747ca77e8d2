package com.google.android.gms.tasks;

import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

/** Stand-in for Google Play services' Task (shrunk name; not served): a result worked out on its own thread. */
public class g_2<T> extends FutureTask<T> {

    public g_2(Callable<T> work) {
        super(work);
        new Thread(this).start();
    }

    public T b() {
        try {
            return get();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
