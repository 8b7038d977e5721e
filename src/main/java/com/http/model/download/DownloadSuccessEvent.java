/*
 * Wraps a completed task; Downloader removes it, starts the next download and posts an
 * UnreadPreviewMsg.
 */
package com.http.model.download;

public class DownloadSuccessEvent {
    private final DownloadTask mTask;

    public DownloadSuccessEvent(DownloadTask task) {
        mTask = task;
    }

    public DownloadTask getTask() {
        return mTask;
    }
}
