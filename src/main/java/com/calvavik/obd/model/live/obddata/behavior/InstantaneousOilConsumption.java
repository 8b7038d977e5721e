/*
 * Momentary consumption in L/100km, decoded from exactly two bytes that hold hundredths of the
 * unit.
 */
package com.calvavik.obd.model.live.obddata.behavior;

import com.calvavik.obd.R;
import com.calvavik.obd.model.live.obddata.ObdData;
import com.utils.DataUtil;

/**
 * 瞬时油耗
 */
public class InstantaneousOilConsumption extends ObdData<Float> {
    public static final String UNIT = "L/100km";

    public InstantaneousOilConsumption() {
        super("InstantaneousOilConsumption", R.string.obd_instantaneous_oil_consumption, UNIT);
    }

    public InstantaneousOilConsumption(byte[] data) {
        super("InstantaneousOilConsumption", R.string.obd_instantaneous_oil_consumption, UNIT);
        if (data != null && data.length == 2) {
            // Example: a decoded 1234 becomes 12.34f; null or a length other than 2 gives 0f and
            // isValid false.
            value = DataUtil.bytesToShort(data) / 100f;
            isValid = true;
        } else {
            isValid = false;
            value = 0f;
        }
    }
}
