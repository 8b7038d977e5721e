/*
 * Carries a file id and an integer progress value for one download. Neither has a setter, so both
 * stay as constructed, and toString prints them.
 */
package com.calvavik.nightvision.protocol.rom.event;

public class FileDownloadProgressEvent {
    private String fileId;
    private final int progress;

    public FileDownloadProgressEvent(String fileId, int downProgress) {
        this.fileId = fileId;
        this.progress = downProgress;
    }

    public String getFileId() {
        return fileId;
    }

    public int getProgress() {
        return progress;
    }

    @Override
    public String toString() {
        return "FileDownLoadProgressEvent{" +
                "fileId=" + fileId +
                ", progress=" + progress +
                '}';
    }
}
