package com.sydato.util;

import java.util.Observable;
import java.util.Observer;

/**
 * An Observer that receives the observable's argument already cast to its type.
 */
public abstract class SmartObserver<T> implements Observer {

    public abstract void update(T data);

    @Override
    @SuppressWarnings("unchecked")
    public void update(Observable observable, Object data) {
        update((T) data);
    }
}
