/*
 * Pairs a DownloadTask with a progress percentage held as a float. Neither field changes after
 * construction, since there are no setters, and toString prints both for logging.
 */
package com.http.model.download;

public class DownloadProgressEvent {
    private final DownloadTask mTask;
    private float percent;

    public DownloadTask getTask() {
        return mTask;
    }

    public DownloadProgressEvent(DownloadTask task, float percent) {

        mTask = task;
        this.percent = percent;
    }

    public float getPercent() {
        return percent;
    }

    @Override
    public String toString() {
        return "DownloadProgressEvent{" +
                "mTask=" + mTask +
                ", percent=" + percent +
                '}';
    }
}
