package com.calvavik.cm360s.network.protocol.event;

/**
 * The device reports a failed version check; errcode is the 4-byte code of the event body.
 */
public class FotaCheckVersionFailedEvent {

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
        return "FotaCheckVersionFailedEvent{errcode=" + errcode + '}';
    }
}
