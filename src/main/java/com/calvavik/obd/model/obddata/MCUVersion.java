/*
 * Decodes an MCU version reply: byte 0 is the error code, bytes 1 and 2 give the string length,
 * and the text starts at offset BASE_LENGHT (3).
 */
package com.calvavik.obd.model.obddata;

import com.utils.DataUtil;

public class MCUVersion extends ObdRequest<String> {
    public static int BASE_LENGHT = 3;

    public MCUVersion(byte[] data) {
        if (data != null && data.length > BASE_LENGHT) {
            errorCode = data[0];
            int strlen = DataUtil.byteArrayToInt(data, 1, 2);
            this.value = DataUtil.bytesToString(data, BASE_LENGHT, strlen);
            this.isValid = true;
        } else {
            this.isValid = false;
        }
    }
}
