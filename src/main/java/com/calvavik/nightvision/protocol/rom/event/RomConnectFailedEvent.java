/*
 * Holds the wifi name given when it was created; the getter returns that name.
 */
package com.calvavik.nightvision.protocol.rom.event;

public class RomConnectFailedEvent {
    String wifiName;

    public RomConnectFailedEvent(String wifiName) {
        this.wifiName = wifiName;
    }

    public String getWifiName() {
        return wifiName;
    }
}
