/*
 * Decodes a 5-byte mileage reply: byte 0 is the error code, and bytes 1 to 4 form an int in the
 * inherited byteOrder, which is little-endian by default.
 */
package com.calvavik.obd.model.obddata;

import com.drarilor.server.utils.ArrayUtils;
import com.utils.DataUtil;

public class ObdMileage extends ObdRequest<Integer> {
    public static int LENGHT = 5;

    public ObdMileage(byte[] data) {
        if (data != null && data.length == LENGHT) {
            errorCode = data[0];
            value = DataUtil.bytesToInt(ArrayUtils.subarray(data, 1,5), byteOrder);
            isValid = true;
        } else {
            isValid = false;
        }
    }
}
