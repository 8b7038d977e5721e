/*
 * Live coolant temperature in ℃ from one byte stored with a 40-degree offset. The no-argument
 * constructor gives a valid 0 for setValue to overwrite.
 */
package com.calvavik.obd.model.obddata.live;

import com.calvavik.obd.R;
import com.calvavik.obd.model.obddata.ObdData;

/**
 * 冷却液温度
 */
public class Live03CoolingFluidTemp extends ObdData<Integer> {
    public Live03CoolingFluidTemp() {
        super("Live03CoolingFluidTemp", R.string.obd_cooling_fluid_temp, "℃", true);
        this.value = 0;
    }

    public void setValue(int value) {
        this.value = value;
    }

    public Live03CoolingFluidTemp(byte[] data) {
        super("Live03CoolingFluidTemp", R.string.obd_cooling_fluid_temp, "℃", true);
        if (data == null || data.length != 1 || data[0] == INVALID_BYTE) {
            isValid = false;
            this.value = 0;
        } else {
            // The unsigned byte minus 40 gives -40 to 214, since 255 is rejected above; for
            // example, 0x5A (90) gives 50 ℃.
            value = (data[0] & 0xFF) - 40;
            isValid = true;
        }
    }
}
