/*
 * Per-key lazy cache: get builds a value with create on the first request for a key and returns
 * the stored value afterwards.
 */
package com.sydato.util.lazy;

import java.util.HashMap;
import java.util.Map;

public abstract class ScopedLazy<V, K> {

    private final Map<K, V> values = new HashMap<K, V>();

    protected abstract V create(K key);

    /**
     * synchronized, so concurrent callers get one create per key. A null result is not stored, so
     * create runs again on the next call.
     */
    public synchronized V get(K key) {
        V value = values.get(key);
        if (value == null) {
            value = create(key);
            values.put(key, value);
        }
        return value;
    }
}
