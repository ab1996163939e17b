/*
 * Callbacks for a download's total length, the running count of bytes read, and failures.
 */
package com.dradetix.android.app.download;

public interface  ProgressListener {
     public void onTotalLength(long bytes);

     public void onProgress(int progress);

     public void onError(String msg);
}
