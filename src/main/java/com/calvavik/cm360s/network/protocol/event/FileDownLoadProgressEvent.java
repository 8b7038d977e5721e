/*
 * Reports a download progress value for a file identified either by numeric id or by saved path,
 * depending on which constructor is used. Only progress is final. The identifier that was not
 * supplied keeps its default value.
 */
package com.calvavik.cm360s.network.protocol.event;

public class FileDownLoadProgressEvent {

    private String fileSavedPath;

    private final int progress;

    private int fileId;

    /**
     * Identifies the file by id only, so fileSavedPath stays null.
     */
    public FileDownLoadProgressEvent(int fileId, int downProgress) {
        this.fileId = fileId;
        this.progress = downProgress;
    }

    /**
     * Identifies the file by path only, so fileId stays 0.
     */
    public FileDownLoadProgressEvent(String fileSavedPath, int downProgress) {
        this.fileSavedPath = fileSavedPath;
        this.progress = downProgress;
    }

    public int getFileId() {
        return fileId;
    }

    public int getProgress() {
        return progress;
    }

    public String getFileSavedPath() {
        return fileSavedPath;
    }

    @Override
    public String toString() {
        return "FileDownLoadProgressEvent{" +
                "fileId=" + fileId +
                ", fileSaveedPath='" + fileSavedPath + '\'' +
                ", progress=" + progress +
                '}';
    }
}
