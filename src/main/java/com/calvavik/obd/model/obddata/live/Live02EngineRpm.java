/*
 * Live engine speed in rpm, decoded from two bytes in the inherited byteOrder. A missing, wrongly
 * sized or 0xFF-containing slice is logged as a warning and gives an invalid zero.
 */
package com.calvavik.obd.model.obddata.live;

import android.util.Log;

import com.calvavik.obd.R;
import com.calvavik.obd.model.obddata.ObdData;
import com.utils.DataUtil;

/**
 * 发动机转速
 */
public class Live02EngineRpm extends ObdData<Short> {
    private final static String TAG = "Live02EngineRpm";
    public Live02EngineRpm() {
        super("Live02EngineRpm", R.string.obd_engine_rpm, "rpm", true);
        this.value = 0;
    }

    public void setValue(short value) {
        this.value = value;
    }

    public Live02EngineRpm(byte[] data) {
        super("Live02EngineRpm", R.string.obd_engine_rpm, "rpm", true);
        // Either byte equal to 0xFF rejects the whole reading, so for example bytes 0x00 0xFF
        // never decode.
        if (data == null || data.length != 2 || data[0] == INVALID_BYTE || data[1] == INVALID_BYTE) {
            Log.w(TAG, "Live02EngineRpm data= " + DataUtil.bytesToHexString(data) + ",data.length !=2");
            this.value = 0;
            isValid = false;
        } else {
            // The result is a Java short, so the largest reading it can hold is 32767.
            value = DataUtil.bytesToShort(data, byteOrder);
            isValid = true;
        }
    }
}
