/*
 * Labels a CurrentAccTimes reading with unit "s" and checks only its byte count: a null or
 * non-two-byte array clears isValid.
 */
package com.calvavik.obd.model.live.obddata.current;

import com.calvavik.obd.R;
import com.calvavik.obd.model.live.obddata.ObdData;

public class CurrentAccTimes extends ObdData<Integer> {
    public CurrentAccTimes(byte[] data) {
        super("CurrentAccTimes", R.string.obd_current_acc_times, "s");
        if (data == null || data.length != 2) {
            isValid = false;
        }
    }
}
