/*
 * @Url takes the full address on each call, and @Streaming hands back the body without buffering
 * it in memory first.
 */
package com.dradetix.android.api2;

import io.reactivex.Observable;

import okhttp3.ResponseBody;

import retrofit2.http.GET;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

public interface FileDownloadApi {
    @Streaming
    @GET
    Observable<ResponseBody> downloadFile(@Url String fileUrl);
}
