/*
 * Reading in seconds, decoded from exactly four bytes by DataUtil.bytesToInt. The no-arg
 * constructor leaves value null and isValid at its default true.
 */
package com.calvavik.obd.model.live.obddata.behavior;

import com.calvavik.obd.R;
import com.calvavik.obd.model.live.obddata.ObdData;
import com.utils.DataUtil;

/**
 * 平均热车时间
 */
public class AverageHotReadyTime extends ObdData<Integer> {
    public AverageHotReadyTime() {
        super("AverageHotReadyTime", R.string.obd_average_hot_ready_time, "s");
    }

    public AverageHotReadyTime(byte[] data) {
        super("AverageHotReadyTime", R.string.obd_average_hot_ready_time, "s");
        // Null input or any length other than 4 gives value 0 and marks the reading invalid.
        if (data != null && data.length == 4) {
            value = DataUtil.bytesToInt(data);
            isValid = true;
        } else {
            value = 0;
            isValid = false;
        }
    }
}
