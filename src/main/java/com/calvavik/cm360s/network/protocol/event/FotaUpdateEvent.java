/*
 * Reduces either an update failure or a start-update signal to a success flag and an error code.
 */
package com.calvavik.cm360s.network.protocol.event;

public class FotaUpdateEvent {

    boolean successful;

    int errcode;

    public FotaUpdateEvent(FotaUpdateFailedEvent fotaUpdateFailedEvent) {

        this.successful = false;
        this.errcode = fotaUpdateFailedEvent.getErrcode();
    }

    /**
     * The start event carries no data. Receiving it counts as success, with errcode set to 0.
     */
    public FotaUpdateEvent(FotaStartUpdateEvent fotaStartUpdateEvent) {

        this.successful = true;
        this.errcode = 0;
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
