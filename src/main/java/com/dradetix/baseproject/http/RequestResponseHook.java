package com.dradetix.baseproject.http;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * A hook into the request {@link Interceptor} that provides the request and the response in the form of the
 * {@link Request} and the {@link Response} objects.
 */
public interface RequestResponseHook {
    /**
     * Allows to transform the given {@link Request}.
     *
     * @param chain   interceptor chain
     * @param request the request to transform
     * @return instance of the request
     */
    @NonNull Request onRequest(@NonNull Interceptor.Chain chain, @NonNull Request request);

    /**
     * Allows to transform the given {@link Response}.
     *
     * @param responseBody body content of the response if printable, otherwise null
     * @param chain        interceptor chain
     * @param response     the response to transform
     * @return instance of the response
     */
    @NonNull Response onResponse(@Nullable String responseBody, @NonNull Interceptor.Chain chain, @NonNull Response response) throws IOException;

    /**
     * Simplest implementation of the interface that does not perform any transformations.
     */
    RequestResponseHook NOOP = new RequestResponseHook() {

        // Returns the request unchanged, so the chain sends it as built.
        @Override
        public @NonNull
        Request onRequest(@NonNull Interceptor.Chain chain, @NonNull Request request) {
            return request;
        }

        // Ignores the body text and hands back the same response, so the interceptor returns
        // exactly what the chain produced.
        @Override
        public @NonNull Response onResponse(@Nullable String responseBody, @NonNull Interceptor.Chain chain, @NonNull Response response) {
            return response;
        }
    };
}
