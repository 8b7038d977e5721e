/*
 * Records a completed download in immutable form: file id, size, save path and whether the file is
 * a thumbnail. It can be built from separate values or copied field by field from a
 * DownloadFileInfo.
 */
package com.calvavik.cm360s.network.protocol.event;

import com.calvavik.cm360s.network.model.DownloadFileInfo;

public class FileDownLoadSuccessEvent {


    private final int fileId;
    private final String fileSavePath;
    /**
     * Declared as long, while the four-argument constructor accepts an int that is widened on
     * assignment.
     */
    private final long fileSize;
    private final boolean isThumb;

    public FileDownLoadSuccessEvent(int fileId, int fileSize, String fileSavePath, boolean isThumb) {
        this.fileId = fileId;
        this.fileSize = fileSize;
        this.fileSavePath = fileSavePath;
        this.isThumb = isThumb;
    }

    /**
     * Reads id, size, path and thumb flag from the given info once. Later reassignments on that
     * object do not reach this event, and a null argument throws NullPointerException at the first
     * getter call.
     */
    public FileDownLoadSuccessEvent(DownloadFileInfo downloadFileInfo) {
        this.fileId = downloadFileInfo.getId();
        this.fileSize = downloadFileInfo.getSize();
        this.fileSavePath = downloadFileInfo.getPath();
        this.isThumb = downloadFileInfo.isThumb();
    }

    public int getFileId() {
        return fileId;
    }

    public String getFileSavePath() {
        return fileSavePath;
    }

    public long getFileSize() {
        return fileSize;
    }

    public boolean isThumb() {
        return isThumb;
    }

    @Override
    public String toString() {
        return "FileDownLoadSuccessEvent{" +
                "fileId=" + fileId +
                ", fileSize=" + fileSize +
                ", fileSavePath='" + fileSavePath + '\'' +
                '}';
    }
}
