/*
 * Labels a CurrentMileage reading in km; only the byte count is checked, and a null or
 * non-two-byte array clears isValid.
 */
package com.calvavik.obd.model.live.obddata.current;

import com.calvavik.obd.R;
import com.calvavik.obd.model.live.obddata.ObdData;

public class CurrentMileage extends ObdData<Integer> {
    public CurrentMileage(byte[] data) {
        super("CurrentMileage", R.string.obd_current_mileage, "km");
        if (data == null || data.length != 2) {
            isValid = false;
        }
    }
}
