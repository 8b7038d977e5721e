/*
 * Immutable pair of a SIM-present flag and an integer rssi, both fixed by the constructor.
 */
package com.calvavik.nightvision.protocol.event;

public class SimStatus {
    private final boolean hasSim;
    private final int rssi;

    public SimStatus(boolean hasSim, int rssi) {
        this.hasSim = hasSim;
        this.rssi = rssi;
    }

    public int getRssi() {
        return rssi;
    }

    public boolean hasSim() {
        return hasSim;
    }
}
