/*
 * Immutable pair of a file id and a download progress value. Unlike FileDownLoadProgressEvent, it
 * has no path-based form and both fields are final.
 */
package com.calvavik.cm360s.network.protocol.event;

public class NotifyFileDownloadProgressEvent {

    private final int progress;
    private final int fileId;

    public NotifyFileDownloadProgressEvent(int fileId, int downProgress) {
        this.fileId = fileId;
        this.progress = downProgress;
    }

    public int getFileId() {
        return fileId;
    }

    public int getProgress() {
        return progress;
    }

    @Override public String toString() {
        return "NotifyFileDownloadProgressEvent{" +
                "fileId=" + fileId +
                ", progress=" + progress +
                '}';
    }
}
