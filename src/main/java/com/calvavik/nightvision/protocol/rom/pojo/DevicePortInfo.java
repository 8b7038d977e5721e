/*
 * Holds a device reply that carries a project name and four port numbers, on top of the reply code
 * kept by CodeResponse. Callers fill it through the setters and read it back through the getters,
 * and no value is checked or range-limited.
 */
package com.calvavik.nightvision.protocol.rom.pojo;

import com.calvavik.nightvision.protocol.base.CodeResponse;

public class DevicePortInfo extends CodeResponse {

    /**
     * A byte-typed public length constant; no code in this class reads or compares against it.
     */
    public static final byte MIN_LENGTH = 10;
    String projectName;
    int filePort;
    int thumbnailPort;
    int mcuPort;
    int obdPort;

    public DevicePortInfo() {
    }

    /**
     * Hands the code to the CodeResponse constructor; the name stays null and every port stays 0
     * until a setter runs.
     */
    public DevicePortInfo(short code) {
        super(code);
    }

    public String getProjectName() {
        return projectName;
    }

    public void setProjectName(String projectName) {
        this.projectName = projectName;
    }

    public int getFilePort() {
        return filePort;
    }

    public void setFilePort(int filePort) {
        this.filePort = filePort;
    }

    public int getThumbnailPort() {
        return thumbnailPort;
    }

    public void setThumbnailPort(int thumbnailPort) {
        this.thumbnailPort = thumbnailPort;
    }

    public int getMcuPort() {
        return mcuPort;
    }

    public void setMcuPort(int mcuPort) {
        this.mcuPort = mcuPort;
    }

    public int getObdPort() {
        return obdPort;
    }

    public void setObdPort(int obdPort) {
        this.obdPort = obdPort;
    }
}
