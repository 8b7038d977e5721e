/*
 * Keeps only the first byte of an MCU update reply as its error code; null or empty input leaves
 * it at 0.
 */
package com.calvavik.obd.model.obddata;

public class RequestUpdateMcuResult {
    public static int BASE_LENGHT = 1;
    public byte errorCode;

    public RequestUpdateMcuResult(byte[] data) {
        if (data != null && data.length >= BASE_LENGHT) {
            errorCode = data[0];
        }
    }
    public byte getErrorCode() {
        return errorCode;
    }
}
