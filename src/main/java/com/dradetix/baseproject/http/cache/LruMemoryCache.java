/*
 * Keeps entries in an access-ordered LinkedHashMap and evicts the least recently used ones while
 * the summed size is over the limit set at construction. Each value weighs sizeOf, which is 1 by
 * default, so the limit counts entries unless a subclass overrides it. entryRemoved is called for
 * both evicted and rejected values.
 */
package com.dradetix.baseproject.http.cache;

import android.support.annotation.Nullable;

import java.util.LinkedHashMap;
import java.util.Map;

public class LruMemoryCache<K, V> implements Cache<K, V> {

    private final int maxSize;
    private final LinkedHashMap<K, V> map;

    private int size = 0;
    private int sizeLimit;

    public LruMemoryCache(int maxSize) {
        this.maxSize = maxSize;
        // The true flag selects access order: get moves an entry to the end, so iteration starts
        // at the least recently used entry.
        this.map = new LinkedHashMap<>(100, 0.75f, true);
        this.sizeLimit = this.maxSize;
    }

    private void trimToSize() {
        trimToSize(this.sizeLimit);
    }

    @Override
    @Nullable
    public synchronized V get(K key) {
        return map.get(key);
    }

    @Override
    @Nullable
    public synchronized V put(K key, V value) {
        // A value whose own size reaches the limit is never stored; with a limit of 1 and sizeOf
        // of 1, every put is rejected because 1 >= 1.
        if (sizeOf(value) >= sizeLimit) {
            entryRemoved(key, value);
            return null;
        }

        V previous = map.put(key, value);
        if (value != null) {
            size += sizeOf(value);
        }

        // Replacing a key subtracts the old value's weight so the running size matches the map's
        // contents.
        if (previous != null) {
            size -= sizeOf(previous);
        }

        trimToSize();
        return previous;
    }

    /**
     * Remove the eldest entries until the total of remaining entries is at or
     * below the requested size.
     */
    protected void trimToSize(int maxSize) {
        synchronized (this) {
            while (size > maxSize) {
                // The iterator's first entry is the least recently used one.
                Map.Entry<K, V> toEvict = map.entrySet().iterator().next();
                V value = toEvict.getValue();
                this.size -= sizeOf(value);
                K key = toEvict.getKey();
                map.remove(key);
                this.entryRemoved(key, value);
            }
        }
    }


    protected int sizeOf(V value) {
        return 1;
    }

    protected void entryRemoved(K key, V value) {
    }
}
