/*
 * Mutable holder for a new version string and its update content, filled through setters and read
 * back by FotaCheckVersionEvent's success constructor.
 */
package com.calvavik.nightvision.protocol.rom.event;

public class FotaCheckVersionSuccessEvent {

    public static final int BASE_LENGTH = 4;

    String newVersion;
    String updagteContent;

    public String getNewVersion() {
        return newVersion;
    }

    public void setNewVersion(String newVersion) {
        this.newVersion = newVersion;
    }

    public String getUpdagteContent() {
        return updagteContent;
    }

    public void setUpdagteContent(String updagteContent) {
        this.updagteContent = updagteContent;
    }

    @Override
    public String toString() {
        return "FotaCheckVersionSuccessEvent{" +
                "newVersion='" + newVersion + '\'' +
                ", updagteContent='" + updagteContent + '\'' +
                '}';
    }
}
