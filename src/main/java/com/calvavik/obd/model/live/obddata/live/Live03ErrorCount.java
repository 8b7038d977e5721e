/*
 * Decodes a single-byte count with unit "个", defaulting to 0 and overriding no bounds.
 */
package com.calvavik.obd.model.live.obddata.live;

import com.calvavik.obd.R;
import com.calvavik.obd.model.live.obddata.ObdData;

/**
 * 故障指示灯点亮数目
 */
public class Live03ErrorCount extends ObdData<Integer> {
    public static final String UNIT = "个";
    public static final int CHART_MAX = 120;

    public Live03ErrorCount() {
        super("Live03ErrorCount", R.string.obd_error_count, UNIT);
        value = 0;
    }

    public Live03ErrorCount(byte[] data) {
        super("Live03ErrorCount", R.string.obd_error_count, UNIT);
        if (data == null || data.length != 1) {
            value = 0;
            isValid = false;
        } else {
            // Masking with 0xff keeps counts above 127 positive, giving 0 to 255; 0x80 reads as
            // 128.
            value = data[0] & 0xff;
            isValid = true;
        }
    }
}
