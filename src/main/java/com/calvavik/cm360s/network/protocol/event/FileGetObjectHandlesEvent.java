/*
 * Holds the immutable result of an object-handle query: a success flag, a file count and an error
 * code. The class sets the three values independently and does not tie the error code to the flag.
 */
package com.calvavik.cm360s.network.protocol.event;

public class FileGetObjectHandlesEvent {

    private final int errCode;
    private final boolean isSuccess;
    private final int fileCounts;

    /**
     * Arguments arrive as success, count, error code, which differs from the order the fields are
     * declared in.
     */
    public FileGetObjectHandlesEvent(boolean isSuccess, int fileCounts, int errCode) {
        this.isSuccess = isSuccess;
        this.fileCounts = fileCounts;
        this.errCode = errCode;
    }

    public int getFileCounts() {
        return fileCounts;
    }

    public boolean isSuccess() {
        return isSuccess;
    }

    public int getErrCode() {
        return errCode;
    }

    @Override
    public String toString() {
        return "FileGetObjectHandlesEvent{" +
                "fileCounts=" + fileCounts +
                ", errCode=" + errCode +
                ", isSuccess=" + isSuccess +
                '}';
    }
}
