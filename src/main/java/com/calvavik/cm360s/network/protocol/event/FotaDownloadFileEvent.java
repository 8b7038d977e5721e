/*
 * Reduces a Fota download's success or failure event to a success flag plus an error code.
 */
package com.calvavik.cm360s.network.protocol.event;

public class FotaDownloadFileEvent {

    boolean successful;

    int errcode;

    /**
     * The argument is never read. Passing it only selects this success path, which sets errcode to
     * 0.
     */
    public FotaDownloadFileEvent(FotaDownloadFileSuccessEvent fotaDownloadFileSuccessEvent) {
        this.successful = true;
        this.errcode = 0;
    }
    /**
     * Copies the error code from the failure event. A null argument throws NullPointerException.
     */
    public FotaDownloadFileEvent(FotaDownloadFileFailedEvent fotaStartDownloadFailedEvent) {

        this.successful = false;
        this.errcode = fotaStartDownloadFailedEvent.getErrcode();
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
