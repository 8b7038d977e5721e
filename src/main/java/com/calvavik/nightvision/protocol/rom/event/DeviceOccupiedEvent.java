/*
 * Immutable holder for a phone UUID, set once in the constructor.
 */
package com.calvavik.nightvision.protocol.rom.event;

public class DeviceOccupiedEvent {
    private final String phoneUUID;

    public DeviceOccupiedEvent(String phoneUUID) {
        this.phoneUUID = phoneUUID;
    }

    public String getPhoneUUID() {
        return phoneUUID;
    }

}
