/*
 * Labels a CurrentDecTimes reading with unit "s" and checks only its size, clearing isValid unless
 * exactly two bytes arrive.
 */
package com.calvavik.obd.model.live.obddata.current;

import com.calvavik.obd.R;
import com.calvavik.obd.model.live.obddata.ObdData;

public class CurrentDecTimes extends ObdData<Integer> {
    public CurrentDecTimes(byte[] data) {
        super("CurrentDecTimes", R.string.obd_current_dec_times, "s");
        if (data == null || data.length != 2) {
            isValid = false;
        }
    }
}
