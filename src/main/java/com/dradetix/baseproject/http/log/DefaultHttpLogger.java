/*
 * Writes each HttpLogger call as one debug line under the "HttpLog" tag. Requests start with
 * "-->", the method and the URL; responses start with "<--", then the code, message, URL and
 * elapsed milliseconds. Headers follow, then the body when one is given.
 */
package com.dradetix.baseproject.http.log;

import com.dradetix.baseproject.util.LogUtils;

import java.util.List;

import okhttp3.MediaType;
import okhttp3.Request;

/**
 * 通过 LogUtils 输出 http 日志
 */
public class DefaultHttpLogger implements HttpLogger {
    private static final String TAG = "HttpLog";

    @Override
    public void logRequest(Request request, String body) {
        // The body text follows the headers directly.
        LogUtils.debug(TAG, "--> " + request.method() + " " + request.url() + "\n" + request.headers() + body);
    }

    @Override
    public void logRequestWithoutBody(Request request) {
        LogUtils.debug(TAG, "--> " + request.method() + " " + request.url() + "\n" + request.headers());
    }

    @Override
    public void logResponse(long tookMs, boolean isSuccessful, int code, String headers, MediaType contentType,
                            String body, List<String> segments, String message, String url) {
        // Code 200, message OK and tookMs 35 give "<-- 200 OK", the URL and "(35ms)", followed by
        // the headers and the body.
        LogUtils.debug(TAG, "<-- " + code + " " + message + " " + url + " (" + tookMs + "ms)\n" + headers + body);
    }

    @Override
    public void logResponseWithoutBody(long tookMs, boolean isSuccessful, int code, String headers,
                                       List<String> segments, String message, String url) {
        LogUtils.debug(TAG, "<-- " + code + " " + message + " " + url + " (" + tookMs + "ms)\n" + headers);
    }
}
