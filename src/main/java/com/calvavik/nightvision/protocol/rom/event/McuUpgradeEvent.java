package com.calvavik.nightvision.protocol.rom.event;

/**
 * MCU upgrade progress reported by the device: an upgradable version (with its code), the start,
 * and the completion (error 0 = success).
 */
public class McuUpgradeEvent {

    public enum UpgradeStatus {
        UPGRADABLE, START, COMPLETED
    }

    UpgradeStatus status;
    int error;
    String version;

    public McuUpgradeEvent(UpgradeStatus status, int error) {
        this.status = status;
        this.error = error;
    }

    public UpgradeStatus getStatus() {
        return status;
    }

    public int getError() {
        return error;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    @Override
    public String toString() {
        return "McuUpgradeEvent{status=" + status + ", error=" + error + ", version='" + version + "'}";
    }
}
