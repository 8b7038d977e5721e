/*
 * Decodes a 2-byte reply whose first byte is the error code and whose second byte is the raw
 * protocol value.
 */
package com.calvavik.obd.model.obddata;

public class ObdProtocol extends ObdRequest<Byte> {
    public static int LENGHT = 2;

    public ObdProtocol(byte[] data) {
        if (data != null && data.length == LENGHT) {
            errorCode = data[0];
            value = data[1];
            isValid = true;
        } else {
            isValid = false;
        }
    }
}
