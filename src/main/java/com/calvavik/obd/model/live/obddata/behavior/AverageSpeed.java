/*
 * Speed in km/h, decoded from a single byte; other lengths or null give 0 and isValid false.
 */
package com.calvavik.obd.model.live.obddata.behavior;

import com.calvavik.obd.R;
import com.calvavik.obd.model.live.obddata.ObdData;

/**
 * 平均车速
 */
public class AverageSpeed extends ObdData<Integer> {
    public static final String UNIT = "km/h";

    public AverageSpeed() {
        super("AverageSpeed", R.string.obd_average_speed, UNIT);
    }

    public AverageSpeed(byte[] data) {
        super("AverageSpeed", R.string.obd_average_speed, UNIT);
        if (data != null && data.length == 1) {
            // Masking with 0xff reads the byte as unsigned 0 to 255; without it, byte 0xC8 would
            // become -56 instead of 200.
            value = (int) data[0] & 0xff;
            isValid = true;
        } else {
            value = 0;
            isValid = false;
        }
    }
}
