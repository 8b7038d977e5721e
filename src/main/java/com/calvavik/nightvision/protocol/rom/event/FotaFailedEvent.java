package com.calvavik.nightvision.protocol.rom.event;

/**
 * A firmware step the device reports as failed; errcode is the 4-byte code of the event body.
 */
public abstract class FotaFailedEvent {

    int errcode;

    public int getErrcode() {
        return errcode;
    }

    public void setErrcode(int errcode) {
        this.errcode = errcode;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "{errcode=" + errcode + '}';
    }
}
