/*
 * Downloads a file over HTTP and writes it to disk while reporting progress. The constructor
 * builds a dedicated OkHttp client with a ProgressInterceptor, which gets the same listener that
 * writeToFile uses for errors. download fetches the body on an io thread and turns it into a byte
 * stream. It copies that stream into the target file on a computation thread, then hands the
 * already consumed stream to the caller's observer on the main thread.
 */
package com.dradetix.android.app.download;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.TimeUnit;

import com.dradetix.android.api2.FileDownloadApi;

import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

public class Downloader {


    /**
     * Shared with the interceptor, and also receives error texts from writeToFile.
     */
    private ProgressListener listener;
    private Retrofit retrofit;
    /**
     * Copy chunk size of 8192 bytes; a 20000-byte body is written in reads of 8192, 8192 and 3616
     * bytes.
     */
    private static int BUFFER_SIZE = 8 * 1024;


    public Downloader(ProgressListener listener) {
        this.listener = listener;
        ProgressInterceptor interceptor = new ProgressInterceptor(listener);
        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(interceptor)
                .retryOnConnectionFailure(true)
                .connectTimeout(15, TimeUnit.SECONDS)
                .build();
        retrofit = new Retrofit.Builder()
                .baseUrl("http://api.backend.example:8080")
                .client(client)
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
    }

    private void writeToFile(InputStream inputStream, File file) {
        // The missing file is created first; if creating it fails, the listener is told and the
        // copy below still runs.
        if (!file.exists()) {
            if (!file.getParentFile().exists()) {
                file.getParentFile().mkdir();
            }
            try {
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
                listener.onError("createNewFile IOException");
            }
        }

        OutputStream output = null;
        try {
            output = new BufferedOutputStream(new FileOutputStream(file));
            byte[] buffer = new byte[BUFFER_SIZE];
            int count = 0;
            // read returns -1 at the end of the stream, and only count bytes are written each time
            // because the last read usually fills just part of the buffer.
            while ((count = inputStream.read(buffer, 0, BUFFER_SIZE)) != -1) {
                output.write(buffer, 0, count);
            }
        } catch (IOException e) {
            e.printStackTrace();
            listener.onError("IOException");
            // Rethrowing as an unchecked exception lets the failure escape doOnNext, so the
            // observer's onError receives it after the listener has been told.
            throw new RuntimeException(e);
        } finally {
            // Both streams are closed whatever the outcome; a failed close is only logged, so it
            // does not stop the other stream from closing.
            try {
                inputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            try {
                if (output != null)
                    output.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public void download(String url, final File file, Observer<InputStream> observer) {
        retrofit.create(FileDownloadApi.class)
                .downloadFile(url)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .map(new Function<ResponseBody, InputStream>() {
                    @Override
                    public InputStream apply(ResponseBody responseBody) throws Exception {
                        return responseBody.byteStream();

                    }
                })
                .observeOn(Schedulers.computation())
                .doOnNext(new Consumer<InputStream>() {
                    @Override
                    public void accept(InputStream inputStream) throws Exception {
                        writeToFile(inputStream, file);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }
}
