/*
 * Highest speed in km/h, decoded from a single byte.
 */
package com.calvavik.obd.model.live.obddata.behavior;

import com.calvavik.obd.R;
import com.calvavik.obd.model.live.obddata.ObdData;

public class HighestSpeed extends ObdData<Integer> {
    public static final String UNIT = "km/h";

    public HighestSpeed() {
        super("HighestSpeed", R.string.obd_highest_speed, UNIT);
    }

    public HighestSpeed(byte[] data) {
        super("HighestSpeed", R.string.obd_highest_speed, UNIT);
        if (data != null && data.length == 1) {
            // The 0xff mask yields 0 to 255, so byte 0xFF reads as 255 rather than -1; null or any
            // other length gives 0 and isValid false.
            value = (int) data[0] & 0xff;
            isValid = true;
        } else {
            value = 0;
            isValid = false;
        }
    }
}
