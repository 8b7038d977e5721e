/*
 * Live percentage reading decoded from one unsigned byte. The no-argument constructor gives a
 * valid zero reading that setValue can fill in.
 */
package com.calvavik.obd.model.obddata.live;

import com.calvavik.obd.R;
import com.calvavik.obd.model.obddata.ObdData;

/**
 * 节汽门开度
 */
public class Live02AirDamperVar extends ObdData<Integer> {

    public Live02AirDamperVar() {
        super("Live02AirDamperVar", R.string.obd_air_damper_value, "%", true);
        this.value = 0;
    }

    public void setValue(int value) {
        this.value = value;
    }

    public Live02AirDamperVar(byte[] data) {
        super("Live02AirDamperVar", R.string.obd_air_damper_value, "%", true);
        if (data == null || data.length != 1 || data[0] == INVALID_BYTE) {
            isValid = false;
            this.value = 0;
        } else {
            // Masking with 0xFF gives 0 to 255, and 255 has already been rejected, so valid values
            // run from 0 to 254.
            value = (data[0] & 0xFF);
            isValid = true;
        }
    }
}
