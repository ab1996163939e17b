/*
 * Wraps an OkHttp response body so that reading it reports progress. The listener gets the content
 * length once, when the wrapper is built. It then gets a running byte total each time a read
 * through source() returns data. Content type and length are taken from the wrapped body.
 */
package com.dradetix.android.app.download;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.ResponseBody;

import okio.Buffer;
import okio.BufferedSource;
import okio.ForwardingSource;
import okio.Okio;
import okio.Source;

public class ProgressResponseBody extends ResponseBody {
    private ResponseBody responseBody;
    private ProgressListener progressListener;
    private BufferedSource bufferedSource;

    public ProgressResponseBody(ResponseBody responseBody, ProgressListener progressListener) {
        this.responseBody = responseBody;
        this.progressListener = progressListener;
        // OkHttp reports -1 when the size is unknown, and that value is passed on unchanged.
        progressListener.onTotalLength(responseBody.contentLength());
    }

    @Override
    public MediaType contentType() {
        return responseBody.contentType();
    }

    @Override
    public long contentLength() {
        return responseBody.contentLength();
    }


    @Override
    public BufferedSource source() {
        // Built once and cached, so repeated source() calls share one counted stream and each byte
        // is tallied only once.
        if (bufferedSource == null) {
            bufferedSource = Okio.buffer(wrapSource(responseBody.source()));
        }
        return bufferedSource;
    }

    // 包装数据源，累计已读取的字节数并回调进度
    private Source wrapSource(Source source) {
        return new ForwardingSource(source) {

            long totalBytesRead = 0L;

            @Override
            public long read(Buffer sink, long byteCount) throws IOException {
                long bytesRead = super.read(sink, byteCount);
                // End of stream (-1) adds nothing; for example, reads of 8192, then 4000, then -1
                // report 8192 and 12192, with no call at the end.
                totalBytesRead += (bytesRead == -1 ? 0 : bytesRead);
                if (progressListener != null && bytesRead != -1) {
                    progressListener.onProgress((int) totalBytesRead);

                }
                return bytesRead;
            }
        };
    }
}
