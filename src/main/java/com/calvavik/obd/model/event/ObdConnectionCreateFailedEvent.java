/*
 * Carries the int connection type of a failed connection attempt, set at construction and
 * changeable through the setter.
 */
package com.calvavik.obd.model.event;

public class ObdConnectionCreateFailedEvent {
    int connectionType;

    public ObdConnectionCreateFailedEvent(int connectionType) {
        this.connectionType = connectionType;
    }

    public int getConnectionType() {
        return connectionType;
    }

    public void setConnectionType(int connectionType) {
        this.connectionType = connectionType;
    }
}
