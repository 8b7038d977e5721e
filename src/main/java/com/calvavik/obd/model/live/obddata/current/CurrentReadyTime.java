/*
 * Labels a Float CurrentReadyTime reading in seconds; the constructor only checks the input size,
 * and anything but two bytes clears isValid.
 */
package com.calvavik.obd.model.live.obddata.current;

import com.calvavik.obd.R;
import com.calvavik.obd.model.live.obddata.ObdData;

public class CurrentReadyTime extends ObdData<Float> {
    public CurrentReadyTime(byte[] data) {
        super("CurrentReadyTime", R.string.obd_current_ready_time, "s");
        if (data == null || data.length != 2) {
            isValid = false;
        }
    }
}
