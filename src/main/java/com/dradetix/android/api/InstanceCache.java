/*
 * Keeps one lazily created instance per class key in a static concurrent map shared by the whole
 * process. getInstance uses the class as both key and implementation; getOrCreateInstance checks
 * the map, then locks on the key class and checks again before building and storing.
 */
package com.dradetix.android.api;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class InstanceCache {

    private static Map<Object, Object> instances = new ConcurrentHashMap<>(32);

    private interface Factory<T> {
        T create();
    }


    public static <T> T getInstance(Class<T> tClass) {
        return getOrCreateInstance(tClass, tClass, null);
    }

    public static <T> T getOrCreateInstance(Class<T> apiCls, Class<? extends T> cls, Factory<T> create) {
        T instance = (T) instances.get(apiCls);
        if (instance == null) {
            synchronized (apiCls) {
                // re-read under the lock so concurrent callers share one instance
                instance = (T) instances.get(apiCls);
                if (instance == null) {
                    try {
                        // Uses the factory when one is given, otherwise the class's no-argument
                        // constructor through reflection.
                        instance = create != null ? create.create() : cls.newInstance();
                        instances.put(apiCls, instance);
                    } catch (Exception e) {
                        // On failure nothing is stored and null is returned, so a later call tries
                        // to build again.
                        e.printStackTrace();
                    }
                }
            }
        }
        return instance;
    }
}
