package com.calvavik.nightvision.protocol.rom.response;

import com.calvavik.nightvision.protocol.base.CodeResponse;

public class VersionResponce extends CodeResponse {

    String version;

    public VersionResponce() {
    }

    public VersionResponce(short code) {
        super(code);
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
