/*
 * Hands out dynamic proxies for Retrofit service interfaces and creates the real Retrofit
 * implementation on demand. Implementations are shared through a static LRU cache keyed by the
 * interface's canonical name. init must run before any proxy method is called, because
 * getCachedService calls retrofit.create. For methods that return Observable or Single, the lookup
 * and the call are deferred until subscription. Every other method is forwarded at once to the
 * cached instance's method with the same name and parameter types.
 */
package com.dradetix.baseproject.http;

import android.app.Application;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.dradetix.baseproject.http.cache.Cache;
import com.dradetix.baseproject.http.cache.LruMemoryCache;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.Single;
import io.reactivex.SingleSource;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

import retrofit2.Retrofit;

public class ServiceFactory {
    /**
     * Set only by init and shared by every proxy.
     */
    static Application application;
    static Retrofit retrofit;
    /**
     * Created on first use in getCachedService.
     */
    static Cache<String, Object> cache;

    public synchronized static <T> T getService(@NonNull Class<T> tClass) {
        return createProxy(tClass);
    }

    public static void init(Application application, Retrofit retrofit) {
        ServiceFactory.application = application;
        ServiceFactory.retrofit = retrofit;
    }

    /**
     * Resolves the interface method against the implementation's runtime class by name and
     * parameter types, and throws NoSuchMethodException if there is no public match.
     */
    private static <T> Method findMethod(T obj, Method method) throws NoSuchMethodException {
        return obj.getClass().getMethod(method.getName(), method.getParameterTypes());
    }

    private static <T> T createProxy(Class<T> tClass) {
        return (T) Proxy.newProxyInstance(tClass.getClassLoader(), new Class[]{tClass},
                new InvocationHandler() {
                    @Override
                    public Object invoke(Object o, Method method, @Nullable Object[] objects) throws Throwable {
                        if (method.getReturnType() == Observable.class) {
                            // defer means each subscription gets the implementation and makes a
                            // new call.
                            return Observable.defer(() -> createObservable(tClass, method, objects));
                        }
                        if (method.getReturnType() == Single.class) {
                            return Single.defer(() -> createSingle(tClass, method, objects));
                        }

                        T obj = getCachedService(tClass);
                        Method objMethod = findMethod(obj, method);

                        // objects is null for methods without parameters, and Method.invoke treats
                        // a null array as no arguments.
                        return objMethod.invoke(obj, objects);
                    }
                });
    }

    private static SingleSource createSingle(Class tClass, Method method, Object[] objects) throws Exception {
        Object obj = getCachedService(tClass);
        Object single = findMethod(obj, method).invoke(obj, objects);
        return (Single) single;
    }

    private static ObservableSource createObservable(Class tClass, Method method, Object[] objects) throws Exception {
        Object obj = getCachedService(tClass);
        Object observable = findMethod(obj, method).invoke(obj, objects);
        return (Observable) observable;
    }

    private static <T> T getCachedService(Class<T> tClass) {
        if (cache == null) {
            // Capacity 200 with the default sizeOf of 1 means up to 200 service implementations
            // are kept.
            cache = new LruMemoryCache<>(200);
        }

        Object instance = cache.get(tClass.getCanonicalName());
        // On a miss, Retrofit builds the implementation and stores it, so later calls for the same
        // interface reuse it.
        if (instance == null) {
            instance = retrofit.create(tClass);
            cache.put(tClass.getCanonicalName(), instance);
        }

        return (T) instance;
    }


}
