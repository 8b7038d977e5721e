package com.calvavik.nightvision.protocol.mcu.responce;

import com.calvavik.nightvision.protocol.base.CodeResponse;

/**
 * MCU version reply; ver is the version as text, e.g. "1.234".
 */
public class McuVersionResponce extends CodeResponse {

    String ver;

    public McuVersionResponce(short code) {
        super(code);
    }

    public McuVersionResponce(short code, String ver) {
        super(code);
        this.ver = ver;
    }

    public String getVer() {
        return ver;
    }
}
