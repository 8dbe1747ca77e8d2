/*
 * Adapts java.util.Observer to a typed update(T) by casting the object it is notified with.
 */
package com.sydato.util;

import java.util.Observable;
import java.util.Observer;

public abstract class SmartObserver<T> implements Observer {

    public abstract void update(T data);

    @Override
    @SuppressWarnings("unchecked")
    public void update(Observable observable, Object data) {
        // The cast is unchecked, so a wrong type only fails inside the subclass's update.
        update((T) data);
    }
}
