/*
 * Live error-code count read from one unsigned byte, from 0 to 254, since 0xFF marks the reading
 * invalid.
 */
package com.calvavik.obd.model.obddata.live;

import com.calvavik.obd.R;
import com.calvavik.obd.model.obddata.ObdData;

/**
 * 故障码个数
 */
public class Live03ErrorCount extends ObdData<Integer> {

    public Live03ErrorCount() {
        // Both constructors use the three-argument form, so hasRange stays false for this reading.
        super("Live03ErrorCount", R.string.obd_error_count, "个");
        this.value = 0;
    }

    public void setValue(int value) {
        this.value = value;
    }

    public Live03ErrorCount(byte[] data) {
        super("Live03ErrorCount", R.string.obd_error_count, "个");
        if (data == null || data.length != 1 || data[0] == INVALID_BYTE) {
            this.value = 0;
            isValid = false;
        } else {
            value = (data[0] & 0xFF);
            isValid = true;
        }
    }
}
