/*
 * Carries the int connection type of a successful connection, set at construction and changeable
 * through the setter.
 */
package com.calvavik.obd.model.event;

public class ObdConnectionCreateSuccessEvent {
    int connectionType;

    public ObdConnectionCreateSuccessEvent(int connectionType) {
        this.connectionType = connectionType;
    }

    public int getConnectionType() {
        return connectionType;
    }

    public void setConnectionType(int connectionType) {
        this.connectionType = connectionType;
    }
}
