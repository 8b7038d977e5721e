/*
 * Total time in hours, decoded from exactly four bytes that hold hundredths of an hour.
 */
package com.calvavik.obd.model.live.obddata.behavior;

import com.calvavik.obd.R;
import com.calvavik.obd.model.live.obddata.ObdData;
import com.utils.DataUtil;

/**
 * 怠速时长
 */
public class TotalIdleTime extends ObdData<Float> {
    public static final String UNIT = "h";

    public TotalIdleTime() {
        super("TotalIdleTime", R.string.obd_total_idle_time, UNIT);
    }

    public TotalIdleTime(byte[] data) {
        super("TotalIdleTime", R.string.obd_total_idle_time, UNIT);
        if (data != null && data.length == 4) {
            // Example: a decoded 375 becomes 3.75f; null or a length other than 4 gives 0f and
            // isValid false.
            value = DataUtil.bytesToInt(data) / 100f;
            isValid = true;
        } else {
            value = 0f;
            isValid = false;
        }
    }
}
