/*
 * Labels a CurrentMaxRpm reading in rpm; the constructor checks only that two bytes arrived and
 * otherwise clears isValid.
 */
package com.calvavik.obd.model.live.obddata.current;

import com.calvavik.obd.R;
import com.calvavik.obd.model.live.obddata.ObdData;

public class CurrentMaxRpm extends ObdData<Integer> {
    public CurrentMaxRpm(byte[] data) {
        super("CurrentMaxRpm", R.string.odb_current_max_rpm, "rpm");
        if (data == null || data.length != 2) {
            isValid = false;
        }
    }
}
