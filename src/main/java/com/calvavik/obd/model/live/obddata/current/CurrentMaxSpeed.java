/*
 * Labels a CurrentMaxSpeed reading in km/h; unlike its siblings it expects one byte, and any other
 * size clears isValid.
 */
package com.calvavik.obd.model.live.obddata.current;

import com.calvavik.obd.R;
import com.calvavik.obd.model.live.obddata.ObdData;

public class CurrentMaxSpeed extends ObdData<Integer> {
    public CurrentMaxSpeed(byte[] data) {
        super("CurrentMaxSpeed", R.string.obd_current_max_speed, "km/h");
        if (data == null || data.length != 1) {
            isValid = false;
        }
    }
}
