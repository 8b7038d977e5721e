/*
 * Total time in hours, decoded from exactly four bytes that hold hundredths of an hour.
 */
package com.calvavik.obd.model.live.obddata.behavior;

import com.calvavik.obd.R;
import com.calvavik.obd.model.live.obddata.ObdData;
import com.utils.DataUtil;

/**
 * 总行驶时间
 */
public class TotalDriveTime extends ObdData<Float> {
    public static final String UNIT = "H";

    public TotalDriveTime() {
        super("TotalDriveTime", R.string.total_drive_time, UNIT);
    }

    public TotalDriveTime(byte[] data) {
        super("TotalDriveTime", R.string.total_drive_time, UNIT);
        if (data != null && data.length == 4) {
            // Example: a decoded 1250 becomes 12.5f; null or a length other than 4 gives 0f and
            // isValid false.
            value = DataUtil.bytesToInt(data) / 100f;
            isValid = true;
        } else {
            value = 0f;
            isValid = false;
        }
    }
}
