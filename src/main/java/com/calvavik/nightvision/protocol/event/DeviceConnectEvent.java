/*
 * Carries one connected flag, set by the constructor and readable or replaceable through its
 * accessors.
 */
package com.calvavik.nightvision.protocol.event;

public class DeviceConnectEvent {

    boolean connected;

    public boolean isConnected() {
        return connected;
    }

    public void setConnected(boolean connected) {
        this.connected = connected;
    }

    public DeviceConnectEvent(boolean connected) {
        this.connected = connected;
    }

}
