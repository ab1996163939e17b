/*
 * Callbacks for logging a request and its response. Each side has two methods, one that receives
 * the body as a string and one that does not. The response methods also receive the elapsed
 * milliseconds, status code, header text, message and URL.
 */
package com.dradetix.baseproject.http.log;

import java.util.List;

import okhttp3.MediaType;
import okhttp3.Request;

/**
 * 输出 RequestInterceptor 拦截到的请求与响应
 */
public interface HttpLogger {

    void logRequest(Request request, String body);

    void logRequestWithoutBody(Request request);

    void logResponse(long tookMs, boolean isSuccessful, int code, String headers, MediaType contentType,
                     String body, List<String> segments, String message, String url);

    void logResponseWithoutBody(long tookMs, boolean isSuccessful, int code, String headers,
                                List<String> segments, String message, String url);
}
