/*
 * Reads two bytes as a short in McuConstant.BYTE_ORDER and divides by 1000 before formatting to 3
 * places, so a raw 1234 gives 1.234f.
 */
package com.calvavik.nightvision.protocol.mcu.base;

import com.calvavik.nightvision.protocol.mcu.responce.McuVersionResponce;
import com.utils.DataUtil;

public class ResponceParser {


    public static McuVersionResponce getVersion(byte[] bytes) {
        short ver = DataUtil.bytesToShort(bytes, McuConstant.BYTE_ORDER);
        String value = DataUtil.formatFloat(ver / 1000f, 3);
        return new McuVersionResponce((short) 0, value);
    }

}
