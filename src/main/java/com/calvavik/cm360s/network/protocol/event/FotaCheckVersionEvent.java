/*
 * Folds the failed and successful outcomes of a Fota version check into one type that can be
 * queried the same way in either case. The constructor chosen decides which fields are filled.
 */
package com.calvavik.cm360s.network.protocol.event;

public class FotaCheckVersionEvent {

    boolean successful;

    String newVersion;

    String updagteContent;

    int errcode;

    /**
     * Failure path: only the error code is copied, so newVersion and updagteContent stay null.
     */
    public FotaCheckVersionEvent(FotaCheckVersionFailedEvent fotaCheckVersionFailedEvent) {

        this.successful = false;
        this.errcode = fotaCheckVersionFailedEvent.getErrcode();
    }

    /**
     * Success path: copies the version and update content and forces errcode to 0. As built by
     * these constructors, errcode is therefore 0 whenever successful is true.
     */
    public FotaCheckVersionEvent(FotaCheckVersionSuccessEvent fotaCheckVersionSuccessEvent) {

        this.newVersion = fotaCheckVersionSuccessEvent.getNewVersion();
        this.updagteContent = fotaCheckVersionSuccessEvent.getUpdagteContent();
        this.successful = true;
        this.errcode = 0;
    }

    public boolean isSuccessful() {
        return successful;
    }

    public String getNewVersion() {
        return newVersion;
    }

    public String getUpdagteContent() {
        return updagteContent;
    }

    public int getErrcode() {
        return errcode;
    }

    @Override
    public String toString() {
        return "FotaCheckVersionEvent{" +
                "successful=" + successful +
                ", newVersion='" + newVersion + '\'' +
                ", updagteContent='" + updagteContent + '\'' +
                ", errcode=" + errcode +
                '}';
    }
}
