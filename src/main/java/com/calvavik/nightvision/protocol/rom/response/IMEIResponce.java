package com.calvavik.nightvision.protocol.rom.response;

import com.calvavik.nightvision.protocol.base.CodeResponse;

public class IMEIResponce extends CodeResponse {

    String imei;

    public IMEIResponce() {
    }

    public IMEIResponce(short code) {
        super(code);
    }

    public String getImei() {
        return imei;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }
}
