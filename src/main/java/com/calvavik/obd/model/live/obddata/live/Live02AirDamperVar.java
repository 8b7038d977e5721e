/*
 * Decodes a one-byte air damper percentage, bounded by MAX for display through getMax.
 */
package com.calvavik.obd.model.live.obddata.live;

import com.calvavik.obd.R;
import com.calvavik.obd.model.live.obddata.ObdData;

/**
 * 空气阻尼
 */
public class Live02AirDamperVar extends ObdData<Integer> {
    public static final String UNIT = "%";
    public static final int MAX = 100;

    public Live02AirDamperVar() {
        super("Live02AirDamperVar", R.string.obd_air_damper_value, UNIT, true);
        value = 0;
    }

    public Live02AirDamperVar(byte[] data) {
        super("Live02AirDamperVar", R.string.obd_air_damper_value, UNIT, true);
        // Masking with 0xFF reads the byte as unsigned, so 0xC8 gives 200 rather than -56; any
        // other length sets value to 0 and marks it invalid.
        if (data != null && data.length == 1) {
            value = data[0] & 0xFF;
            isValid = true;
        } else {
            isValid = false;
            value = 0;
        }
    }

    @Override
    public int getMax() {
        return MAX;
    }
}
