/*
 * Base class that fetches a service proxy from ServiceFactory once, in its constructor, for the
 * class the subclass returns.
 */
package com.dradetix.baseproject.http;

/**
 * 只是获取指定的服务
 */
public abstract class ServiceHolder<T> {
    private T service;

    protected abstract Class<T> getServiceClass();

    public ServiceHolder() {
        service = ServiceFactory.getService(getServiceClass());
    }

    public T getService() {
        return service;
    }
}
