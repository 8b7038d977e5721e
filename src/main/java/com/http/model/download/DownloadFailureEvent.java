/*
 * Wraps a failed DownloadTask; Downloader drops it from its queue and moves to the next task.
 */
package com.http.model.download;

public class DownloadFailureEvent {
    private final DownloadTask mTask;

    public DownloadFailureEvent(DownloadTask task) {
        mTask = task;
    }

    public DownloadTask getTask() {
        return mTask;
    }
}
