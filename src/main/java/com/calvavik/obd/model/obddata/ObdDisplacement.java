/*
 * Decodes a 3-byte displacement reply: byte 0 is the error code, then a short from bytes 1 to 2
 * that is read in tenths.
 */
package com.calvavik.obd.model.obddata;

import com.drarilor.server.utils.ArrayUtils;
import com.utils.DataUtil;

/**
 * OBD 进气量
 * Displacement
 */
public class ObdDisplacement extends ObdRequest<Float> {
    public static int LENGHT = 3;

    public ObdDisplacement(byte[] data) {
        if (data != null && data.length == LENGHT) {
            errorCode = data[0];
            short data_Displacement = DataUtil.bytesToShort(ArrayUtils.subarray(data, 1, LENGHT));
            // For example, 125 becomes 25 and then 2.5, while 100 is left as is and gives 10.0.
            if(data_Displacement > 100){ //大于 100 的值先减去 100
                data_Displacement -=100;
            }
            value = data_Displacement / 10.0f;
            isValid = true;
        } else {
            isValid = false;
        }
    }
}
