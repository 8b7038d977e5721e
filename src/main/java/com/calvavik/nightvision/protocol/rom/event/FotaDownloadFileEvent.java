/*
 * Reduces a file-download result to a success flag and an error code. Only the failure event
 * supplies a code.
 */
package com.calvavik.nightvision.protocol.rom.event;

public class FotaDownloadFileEvent {


    boolean successful;
    int errcode;

    public FotaDownloadFileEvent(FotaDownloadFileFailedEvent event) {
        successful = false;
        errcode = event.getErrcode();

    }

    /**
     * The success event's contents are never read here; only the fact that this constructor was
     * chosen matters, and the code is set to 0.
     */
    public FotaDownloadFileEvent(FotaDownloadFileSuccessEvent event) {
        successful = true;
        errcode = 0;
    }

    public boolean isSuccessful() {
        return successful;
    }

    public int getErrcode() {
        return errcode;
    }

    @Override
    public String toString() {
        return "FotaDownloadFileEvent{" +
                "successful=" + successful +
                ", errcode=" + errcode +
                '}';
    }
}
