/*
 * Immutable notice of a finished download attempt, holding the file id, download type, absolute
 * path and a result flag. The constructor accepts result as either true or false, so the outcome
 * must be read from isResult.
 */
package com.calvavik.cm360s.network.protocol.event;

public class NotifyFileDownloadSuccessEvent {

    private final int fileId;
    private final int type;
    private final String path;
    private final boolean result;

    /**
     * Parameter names differ from the field names: fileDownType goes to type, fileAbsolutePath to
     * path, and downLoadResult to result.
     */
    public NotifyFileDownloadSuccessEvent(int fileId, int fileDownType, String fileAbsolutePath, boolean downLoadResult) {
        this.fileId = fileId;
        this.type = fileDownType;
        this.path = fileAbsolutePath;
        this.result = downLoadResult;
    }

    public int getFileId() {
        return fileId;
    }

    public String getPath() {
        return path;
    }

    public boolean isResult() {
        return result;
    }

    public int getType() {
        return type;
    }

    @Override public String toString() {
        return "NotifyFileDownloadSuccessEvent{" +
                "fileId=" + fileId +
                ", type=" + type +
                ", path='" + path + '\'' +
                ", result=" + result +
                '}';
    }
}
