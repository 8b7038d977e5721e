/*
 * Field-less marker whose toString is overridden to return an empty string.
 */
package com.calvavik.nightvision.protocol.rom.event;

public class RomConnectSuccessEvent {

    @Override
    public String toString() {
        return "";
    }
}
