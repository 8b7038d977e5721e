/*
 * Total consumption in liters, decoded from exactly three bytes that hold hundredths of a liter.
 * The three bytes are widened to four before DataUtil.bytesToInt reads them.
 */
package com.calvavik.obd.model.live.obddata.behavior;

import com.calvavik.obd.R;
import com.calvavik.obd.model.live.obddata.ObdData;
import com.utils.DataUtil;

/**
 * 总油耗
 */

public class TotalOilConsumption extends ObdData<Float> {
    public static final String UNIT = "L";

    public TotalOilConsumption() {
        super("TotalOilConsumption", R.string.obd_total_oil_consumption, UNIT);
    }

    public TotalOilConsumption(byte[] data) {
        super("TotalOilConsumption", R.string.obd_total_oil_consumption, UNIT);
        if (data != null && data.length == 3) {
            // widen the 3-byte value to 4 bytes with a leading zero byte
            byte[] _data = new byte[4];
            // Copying to offset 1 leaves _data[0] at the zero that new byte[4] already holds, so
            // no separate write is needed.
            System.arraycopy(data, 0, _data, 1, data.length);
            // Example: a decoded 4520 becomes 45.2f; null or a length other than 3 gives 0f and
            // isValid false.
            value = DataUtil.bytesToInt(_data) / 100f;
            isValid = true;
        } else {
            isValid = false;
            value = 0f;
        }
    }
}
