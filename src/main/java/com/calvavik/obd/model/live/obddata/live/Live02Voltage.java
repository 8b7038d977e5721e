/*
 * Decodes supply voltage from a two-byte field in hundredths of a volt, with a 24 V display
 * ceiling from getMax.
 */
package com.calvavik.obd.model.live.obddata.live;

import com.calvavik.obd.R;
import com.calvavik.obd.model.live.obddata.ObdData;
import com.utils.DataUtil;

/**
 *  电压
 */
public class Live02Voltage extends ObdData<Float> {
    public static final String UNIT = "V";
    public static final int MAX = 24;
    public static final int CHART_MAX = 24;

    public Live02Voltage() {
        super("Live02Voltage", R.string.obd_voltage, UNIT, true);
        value = 0f;
    }

    public Live02Voltage(byte[] data) {
        super("Live02Voltage", R.string.obd_voltage, UNIT, true);
        if (data != null && data.length == 2) {
            // Dividing by 100f keeps the fraction: a raw short of 1250 becomes 12.5f, while
            // integer division would give 12.
            value = DataUtil.bytesToShort(data) / 100f;
            isValid = true;
        } else {
            value = 0f;
            isValid = false;
        }
    }

    @Override
    public int getMax() {
        return MAX;
    }
}
