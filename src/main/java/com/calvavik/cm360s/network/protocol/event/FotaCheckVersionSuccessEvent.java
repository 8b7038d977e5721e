/*
 * Mutable holder for a version check's new version string and update content. It is filled through
 * setters and read by the success constructor of FotaCheckVersionEvent, which copies both strings.
 */
package com.calvavik.cm360s.network.protocol.event;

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
