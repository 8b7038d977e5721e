/*
 * Labels a CurrentOilConsumption reading with unit "s"; the constructor checks only the size,
 * clearing isValid unless exactly two bytes arrive.
 */
package com.calvavik.obd.model.live.obddata.current;

import com.calvavik.obd.R;
import com.calvavik.obd.model.live.obddata.ObdData;

public class CurrentOilConsumption extends ObdData<Integer> {
    public CurrentOilConsumption(byte[] data) {
        super("CurrentOilConsumption", R.string.obd_current_oil_consumption, "s");
        if (data == null || data.length != 2) {
            isValid = false;
        }
    }
}
