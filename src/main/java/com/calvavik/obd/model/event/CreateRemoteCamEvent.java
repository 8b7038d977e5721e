/*
 * Holds one boolean flag as an event payload, set in the constructor and readable or replaceable
 * through its getter and setter.
 */
package com.calvavik.obd.model.event;

public class CreateRemoteCamEvent {
    private boolean isCreateRemoteCam;

    public CreateRemoteCamEvent(boolean isCreateRemoteCam) {
        this.isCreateRemoteCam = isCreateRemoteCam;
    }

    public boolean isCreateRemoteCam() {
        return isCreateRemoteCam;
    }

    public void setCreateRemoteCam(boolean createRemoteCam) {
        isCreateRemoteCam = createRemoteCam;
    }
}
