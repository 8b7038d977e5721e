/*
 * Combines the outcome of a version check into one object, built from either a failure event or a
 * success event. The successful flag tells a reader which fields hold meaning. Error details come
 * only from the failure event, and the version text comes only from the success event.
 */
package com.calvavik.nightvision.protocol.rom.event;

public class FotaCheckVersionEvent {


    boolean successful;
    int errcode;
    String newVersion;
    String updagteContent;

    /**
     * The failure path leaves newVersion and updagteContent null, so readers should check
     * isSuccessful before using them.
     */
    public FotaCheckVersionEvent(FotaCheckVersionFailedEvent event) {
        successful = false;
        errcode = event.getErrcode();

    }

    /**
     * On success errcode is forced to 0, and the version fields are copied from the source event
     * at this moment.
     */
    public FotaCheckVersionEvent(FotaCheckVersionSuccessEvent event) {
        newVersion = event.getNewVersion();
        updagteContent = event.getUpdagteContent();
        successful = true;
        errcode = 0;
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
