/*
 * Highest engine speed in rpm, decoded from exactly two bytes with no scaling.
 */
package com.calvavik.obd.model.live.obddata.behavior;

import com.calvavik.obd.R;
import com.calvavik.obd.model.live.obddata.ObdData;
import com.utils.DataUtil;

/**
 * 最高转速值
 */
public class HighestRpm extends ObdData<Short> {
    public static final String UNIT = "rpm";

    public HighestRpm() {
        super("HighestRpm", R.string.obd_highest_rpm, UNIT);
    }

    public HighestRpm(byte[] data) {
        super("HighestRpm", R.string.obd_highest_rpm, UNIT);
        if (data != null && data.length == 2) {
            // Stored as a raw short, so the value always lies in Java's short range, -32768
            // through 32767; null or a length other than 2 gives 0 and isValid false.
            value = DataUtil.bytesToShort(data);
            isValid = true;
        } else {
            value = 0;
            isValid = false;
        }
    }
}
