/*
 * Minimal key-value contract in which get and put may both return null.
 */
package com.dradetix.baseproject.http.cache;

import android.support.annotation.Nullable;

public interface Cache<K, V> {

    @Nullable
    V get(K key);

    @Nullable
    V put(K key, V value);
}
