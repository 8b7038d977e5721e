/*
 * Reading in L/100km, decoded from exactly two bytes that hold hundredths of the unit.
 */
package com.calvavik.obd.model.live.obddata.behavior;

import com.calvavik.obd.R;
import com.calvavik.obd.model.live.obddata.ObdData;
import com.utils.DataUtil;

/**
 * 平均油耗
 */
public class AverageOilConsumption extends ObdData<Float> {
    public AverageOilConsumption() {
        super("AverageOilConsumption", R.string.obd_average_oil_consumption, "L/100km");
    }

    public AverageOilConsumption(byte[] data) {
        super("AverageOilConsumption", R.string.obd_average_oil_consumption, "L/100km");
        if (data != null && data.length == 2) {
            // The float divisor keeps the fraction: a decoded 850 becomes 8.5f, and the short type
            // limits the result to -327.68 through 327.67.
            value = DataUtil.bytesToShort(data) / 100f;
            isValid = true;
        } else {
            isValid = false;
            value = 0f;
        }
    }
}
