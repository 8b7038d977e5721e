/*
 * Total count, decoded from exactly four bytes by DataUtil.bytesToInt with no scaling.
 */
package com.calvavik.obd.model.live.obddata.behavior;

import com.calvavik.obd.R;
import com.calvavik.obd.model.live.obddata.ObdData;
import com.utils.DataUtil;

/**
 * 总点火次数
 */
public class TotalIgniteCount extends ObdData<Integer> {
    public static final String UNIT = "次";

    public TotalIgniteCount() {
        super("TotalIgniteCount", R.string.obd_total_ignite_count, UNIT);
    }

    public TotalIgniteCount(byte[] data) {
        super("TotalIgniteCount", R.string.obd_total_ignite_count, UNIT);
        // Null input or any length other than 4 gives value 0 and isValid false; the no-arg
        // constructor instead leaves value null.
        if (data != null && data.length == 4) {
            value = DataUtil.bytesToInt(data);
            isValid = true;
        } else {
            value = 0;
            isValid = false;
        }
    }
}
