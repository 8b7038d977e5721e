/*
 * Labels a CurrentIdleOilConsumption reading with unit "s"; the constructor only checks the byte
 * count, clearing isValid when the array is null or not two bytes.
 */
package com.calvavik.obd.model.live.obddata.current;

import com.calvavik.obd.R;
import com.calvavik.obd.model.live.obddata.ObdData;

public class CurrentIdleOilConsumption extends ObdData<Integer> {
    public CurrentIdleOilConsumption(byte[] data) {
        super("CurrentIdleOilConsumption", R.string.obd_current_idle_oil_consumption, "s");
        if (data == null || data.length != 2) {
            isValid = false;
        }
    }
}
