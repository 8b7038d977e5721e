/*
 * Wraps a task for retry; Downloader reacts by calling startDownload, which launches the queue
 * head.
 */
package com.http.model.download;

public class DownloadRetryEvent {
    private final DownloadTask mTask;

    public DownloadRetryEvent(DownloadTask task) {
        mTask = task;
    }

    public DownloadTask getTask() {
        return mTask;
    }
}
