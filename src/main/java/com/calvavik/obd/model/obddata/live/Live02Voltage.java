/*
 * Live voltage in volts, decoded from a two-byte short in hundredths. It is little-endian because
 * no ByteOrder is passed to ObdData.
 */
package com.calvavik.obd.model.obddata.live;

import com.calvavik.obd.R;
import com.calvavik.obd.model.obddata.ObdData;
import com.utils.DataUtil;

/**
 * 电压值
 */
public class Live02Voltage extends ObdData<Float> {

    public Live02Voltage() {
        super("Live02Voltage", R.string.obd_voltage, "v", true);
        this.value = 0f;
    }

    public void setValue(float value) {
        this.value = value;
    }

    public Live02Voltage(byte[] data) {
        super("Live02Voltage", R.string.obd_voltage, "v", true);
        if (data == null || data.length != 2 || data[0] == INVALID_BYTE || data[1] == INVALID_BYTE) {
            this.value = 0f;
            isValid = false;
        } else {
            // Dividing by 100.0f keeps the fraction; for example, a short of 1250 gives 12.5 V,
            // where integer division would drop the .5.
            value =  DataUtil.bytesToShort(data, byteOrder) / 100.0f;
            isValid = true;
        }
    }
}
