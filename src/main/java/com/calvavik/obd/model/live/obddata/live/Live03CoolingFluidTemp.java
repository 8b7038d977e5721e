/*
 * Decodes coolant temperature in degrees Celsius from one byte offset by 40, and reports a -40 to
 * 120 range through getMin and getMax.
 */
package com.calvavik.obd.model.live.obddata.live;

import com.calvavik.obd.R;
import com.calvavik.obd.model.live.obddata.ObdData;

/**
 * 冷却液温度
 */
public class Live03CoolingFluidTemp extends ObdData<Integer> {
    public static final String UNIT = "\u2103";
    public static final int MAX = 120;
    public static final int MIN = -40;
    public static final int CHART_MAX = 150;

    public Live03CoolingFluidTemp() {
        super("Live03CoolingFluidTemp", R.string.obd_cooling_fluid_temp, UNIT, true);
        value = 0;
    }

    public Live03CoolingFluidTemp(byte[] data) {
        super("Live03CoolingFluidTemp", R.string.obd_cooling_fluid_temp, UNIT, true);
        if (data != null && data.length == 1) {
            // Unsigned byte minus 40 spans -40 to 215, wider than MIN..MAX: 0x00 gives -40 and
            // 0x64 (100) gives 60.
            value = (data[0] & 0xFF) - 40;
            isValid = true;
        } else {
            isValid = false;
            value = 0;
        }
    }

    @Override
    public int getMin() {
        return MIN;
    }

    @Override
    public int getMax() {
        return MAX;
    }
}
