/*
 * Immutable pair of a file id and an integer error code, both fixed at construction.
 */
package com.calvavik.nightvision.protocol.rom.event;

public class FileDownloadFailedEvent {

    private final String fileId;
    private final int errCode;

    public String getFileId() {
        return fileId;
    }

    public int getErrCode() {
        return errCode;
    }

    public FileDownloadFailedEvent(String fileId, int errCode) {
        this.fileId = fileId;
        this.errCode = errCode;
    }
}
