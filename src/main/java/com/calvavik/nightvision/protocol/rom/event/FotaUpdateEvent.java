/*
 * Reduces the start of an update to a success flag and an error code. A FotaStartUpdateEvent means
 * success; a failure event supplies the code.
 */
package com.calvavik.nightvision.protocol.rom.event;

public class FotaUpdateEvent {


    boolean successful;
    int errcode;

    public FotaUpdateEvent(FotaUpdateFailedEvent event) {
        successful = false;
        errcode = event.getErrcode();

    }

    public FotaUpdateEvent(FotaStartUpdateEvent event) {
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
        return "FotaUpdateEvent{" +
                "successful=" + successful +
                ", errcode=" + errcode +
                '}';
    }
}
