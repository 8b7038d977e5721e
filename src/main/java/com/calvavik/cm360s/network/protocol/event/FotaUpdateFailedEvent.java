package com.calvavik.cm360s.network.protocol.event;

/**
 * The device reports a failed firmware update; errcode is the 4-byte code of the event body.
 */
public class FotaUpdateFailedEvent {

    public static final int BASE_LENGTH = 4;

    int errcode;

    public int getErrcode() {
        return errcode;
    }

    public void setErrcode(int errcode) {
        this.errcode = errcode;
    }

    @Override
    public String toString() {
        return "FotaUpdateFailedEvent{errcode=" + errcode + '}';
    }
}
