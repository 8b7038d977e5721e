/*
 * Live engine load percentage, decoded like Live02Voltage: a two-byte little-endian short in
 * hundredths. Any 0xFF byte makes the reading invalid and zero.
 */
package com.calvavik.obd.model.obddata.live;

import com.calvavik.obd.R;
import com.calvavik.obd.model.obddata.ObdData;
import com.utils.DataUtil;

/**
 * 发动机负荷率
 */
public class Live03EngineLoad extends ObdData<Float> {

    public Live03EngineLoad() {
        super("Live03EngineLoad", R.string.obd_engine_load, "%", true);
        this.value = 0f;
    }

    public void setValue(float value) {
        this.value = value;
    }

    public Live03EngineLoad(byte[] data) {
        super("Live03EngineLoad", R.string.obd_engine_load, "%", true);
        if (data == null || data.length != 2 || data[0] == INVALID_BYTE || data[1] == INVALID_BYTE) {
            this.value = 0f;
            isValid = false;
        } else {
            // For example, a short of 4550 gives 45.5 %.
            value = DataUtil.bytesToShort(data, byteOrder) / 100.0f;
            isValid = true;
        }
    }
}
