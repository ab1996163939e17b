/*
 * Logs each OkHttp exchange through an HttpLogger, then passes the response to an optional
 * RequestResponseHook. intercept logs the request, with its decoded body when the content type is
 * printable, and times chain.proceed. It then reads any printable response body from a clone of
 * the buffered source, logs the outcome and hands the body text to hook.onResponse. The level
 * decides which side is logged, but a printable response body is read at any level because the
 * hook receives it.
 */
package com.dradetix.baseproject.http.log;

import android.support.annotation.Nullable;

import com.dradetix.baseproject.http.RequestResponseHook;
import com.dradetix.baseproject.util.CompressUtils;
import com.dradetix.baseproject.util.EncodingUtils;
import com.dradetix.baseproject.util.JsonFormatter;
import com.dradetix.baseproject.util.LogUtils;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.Buffer;
import okio.BufferedSource;

/**
 * An OkHttp Interceptor which logs request and response information.
 */
public class RequestInterceptor implements Interceptor {
    /**
     * May be null, and then intercept returns the response unchanged.
     */
    RequestResponseHook hook;
    HttpLogger logger;

    public RequestInterceptor(RequestResponseHook hook) {
        this.hook = hook;
        this.logger = new DefaultHttpLogger();
        // Both requests and responses are logged until the level field is changed.
        this.level = Level.ALL;
    }

    /**
     * The logging level to use when outputting the request and response.
     */
    public enum Level {
        /**
         * No logging.
         */
        NONE,
        /**
         * Logs requests
         */
        REQUEST,
        /**
         * Logs responses
         */
        RESPONSE,
        /**
         * Logs requests and responses
         */
        ALL
    }

    Level level;

    /**
     * Keeps only the text between the first '[' and the last character, so a toString of the form
     * X[UTF-8] gives UTF-8; a string with no '[' is returned unchanged.
     */
    public static String getCharsetName(Charset charset) {
        String temp = charset.toString();
        int index = temp.indexOf("[");
        if (index == -1) {
            return temp;
        }
        return temp.substring(index + 1, temp.length() - 1);
    }

    public static String readRequestBody(okhttp3.Request request) throws UnsupportedEncodingException {
        try {
            Request copy = request.newBuilder().build();
            RequestBody body = copy.body();
            if (body == null) {
                return "";
            }
            // The body is written into an in-memory buffer to get its text.
            Buffer buffer = new Buffer();
            body.writeTo(buffer);
            // UTF-8 is used unless the Content-Type names a charset.
            Charset charset = Charset.forName("UTF-8");
            MediaType contentType = body.contentType();
            if (contentType != null) {
                charset = contentType.charset(charset);
            }

            String content = buffer.readString(charset);

            // A URL-encoded form body is decoded with the same charset before it is formatted as
            // JSON.
            if (EncodingUtils.isUrlEncoded(content)) {
                content = URLDecoder.decode(content, getCharsetName(charset));
            }
            return JsonFormatter.format(content);
        } catch (IOException e) {
            e.printStackTrace();
            // A failure is turned into a small JSON error object so the logger still receives
            // text.
            return "{\"error\": \"" + e.getMessage() + "\"}";
        }
    }

    @Nullable
    private String readResponseBody(okhttp3.Request request, okhttp3.Response response, boolean isSuccess) throws IOException {
        try {
            Response copy = response.newBuilder().build();
            ResponseBody responseBody = copy.body();

            BufferedSource source = responseBody.source();
            // Requesting Long.MAX_VALUE bytes loads the whole body into the source's buffer.
            // Reading from the clone leaves that buffer in place so the body can still be consumed
            // downstream.
            source.request(Long.MAX_VALUE); // Buffer the entire body.
            Buffer buffer = source.buffer();

            // The Content-Encoding header decides whether the bytes are decompressed first.
            return decodeBody(responseBody, response.headers().get("Content-Encoding"), buffer.clone());
        } catch (IOException e) {
            e.printStackTrace();
            return "{\"error\": \"" + e.getMessage() + "\"}";
        }
    }

    private String decodeBody(ResponseBody responseBody, String encoding, Buffer buffer) {
        Charset charset = Charset.forName("UTF-8");
        MediaType contentType = responseBody.contentType();
        if (contentType != null) {
            charset = contentType.charset(charset);
        }

        // The encoding name is matched case-insensitively: gzip and zlib bytes are decompressed,
        // and any other or missing encoding reads the bytes as text.
        if (encoding != null && encoding.equalsIgnoreCase("gzip")) {
            return CompressUtils.gunzipToString(buffer.readByteArray(), getCharsetName(charset));
        } else if (encoding != null && encoding.equalsIgnoreCase("zlib")) {
            return CompressUtils.decompressToString(buffer.readByteArray(), getCharsetName(charset));
        } else {
            return buffer.readString(charset);
        }
    }


    /**
     * Accepts the top-level type text, or a subtype containing plain, json, x-www-form-urlencoded,
     * html or xml; application/json and text/csv pass, image/png does not.
     */
    public static boolean isPrintable(MediaType mediaType) {
        return mediaType != null && mediaType.type() != null && (isText(mediaType)
                || isPlainText(mediaType)
                || isJson(mediaType)
                || isFormUrlEncoded(mediaType)
                || isHtml(mediaType)
                || isXml(mediaType));
    }

    public static boolean isText(MediaType mediaType) {
        return mediaType != null && mediaType.type() != null && mediaType.type().equals("text");
    }

    public static boolean isPlainText(MediaType mediaType) {
        return mediaType != null && mediaType.subtype() != null && mediaType.subtype().toLowerCase().contains("plain");
    }

    public static boolean isJson(MediaType mediaType) {
        return mediaType != null && mediaType.subtype() != null && mediaType.subtype().toLowerCase().contains("json");
    }

    public static boolean isXml(MediaType mediaType) {
        return mediaType != null && mediaType.subtype() != null && mediaType.subtype().toLowerCase().contains("xml");
    }

    public static boolean isHtml(MediaType mediaType) {
        return mediaType != null && mediaType.subtype() != null && mediaType.subtype().toLowerCase().contains("html");
    }

    public static boolean isFormUrlEncoded(MediaType mediaType) {
        return mediaType != null && mediaType.subtype() != null && mediaType.subtype().toLowerCase().contains("x-www-form-urlencoded");
    }


    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();

        // By operator precedence this is ALL || (not NONE && REQUEST), which is true only for ALL
        // and REQUEST.
        boolean logRequest = level == Level.ALL || level != Level.NONE && level == Level.REQUEST;
        if (logRequest) {
            if (request.body() != null && isPrintable(request.body().contentType())) {
                logger.logRequest(request, readRequestBody(request));
            } else {
                logger.logRequestWithoutBody(request);
            }
        }
        // The same form, true only for ALL and RESPONSE.
        boolean logResponse = (level == Level.ALL || level != Level.NONE && level == Level.RESPONSE);

        // Times are taken only when the response is logged, so otherwise both stay 0.
        long startNs = 0;
        if (logResponse) {
            startNs = System.nanoTime();
        }
        Response response;
        try {
            response = chain.proceed(request);
        } catch (Exception e) {
            // The failure is logged and rethrown so the caller still sees it.
            LogUtils.debug("Http Error: " + e);
            throw e;
        }

        long endNs = 0;
        if (logResponse) {
            endNs = System.nanoTime();
        }

        String responseServerBody = null;
        ResponseBody responseBody = response.body();
        // Read whenever printable, even if responses are not logged, so the hook can get the body
        // text.
        if (responseBody != null && isPrintable(responseBody.contentType())) {
            responseServerBody = readResponseBody(request, response, logResponse);
        }

        if (logResponse) {
            //记录日志
            List<String> segmentList = request.url().encodedPathSegments();
            String header = response.headers().toString();
            int code = response.code();
            boolean isSuccessful = response.isSuccessful();
            String message = response.message();
            String responseUrl = response.request().url().toString();

            if (responseBody != null && isPrintable(responseBody.contentType())) {
                // Nanoseconds are cut down to whole milliseconds, so 2,500,000 ns is logged as 2
                // ms.
                logger.logResponse(TimeUnit.NANOSECONDS.toMillis(endNs - startNs), isSuccessful,
                        code, header, responseBody.contentType(), responseServerBody, segmentList, message, responseUrl);
            } else {
                logger.logResponseWithoutBody(TimeUnit.NANOSECONDS.toMillis(endNs - startNs), isSuccessful,
                        code, header, segmentList, message, responseUrl);
            }
        }

        if (hook != null) {
            // The hook's returned response replaces the one from the chain; responseServerBody is
            // null when the body was missing or not printable.
            return hook.onResponse(responseServerBody, chain, response);
        }

        return response;
    }
}
