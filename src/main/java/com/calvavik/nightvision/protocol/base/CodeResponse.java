package com.calvavik.nightvision.protocol.base;

/**
 * Result code of a device reply: 0 is success, the device's error codes are positive and the
 * client's own failures are negative (-1 timeout, -2 no client, -3 incomplete body).
 */
public class CodeResponse {

    protected short code;

    public CodeResponse() {
    }

    public CodeResponse(short code) {
        this.code = code;
    }

    public short getCode() {
        return code;
    }

    public void setCode(short code) {
        this.code = code;
    }

    public boolean isSuccess() {
        return code == 0;
    }
}
