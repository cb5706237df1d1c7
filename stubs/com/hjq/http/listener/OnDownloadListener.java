// Stand-in for com.hjq.http.listener.OnDownloadListener (EasyHttp), written from its callers.
package com.hjq.http.listener;

import java.io.File;

/**
 * Download steps, on the main thread: onStart, onByte/onProgress, onComplete or onError, then
 * onEnd.
 */
public interface OnDownloadListener {

    /** Bytes so far; the default passes the percentage of the total on to onProgress, 0 while the total is unknown. */
    default void onByte(File file, long downloadedByteNum, long totalByteNum) {
        int progress = totalByteNum > 0 ? (int) (downloadedByteNum * 100 / totalByteNum) : 0;
        onProgress(file, progress);
    }

    void onProgress(File file, int progress);

    void onComplete(File file);

    void onError(File file, Exception e);

    default void onEnd(File file) {
    }

    default void onStart(File file) {
    }
}
