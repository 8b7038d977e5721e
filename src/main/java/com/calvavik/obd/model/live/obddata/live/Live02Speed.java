/*
 * Decodes vehicle speed in km/h from a single byte, with 255 as the upper bound that getMax
 * reports.
 */
package com.calvavik.obd.model.live.obddata.live;

import android.util.Log;

import com.calvavik.obd.R;
import com.calvavik.obd.model.live.obddata.ObdData;
import com.utils.DataUtil;

/**
 *  速度
 */
public class Live02Speed extends ObdData<Integer> {
    private static final String TAG = "Live02Speed";
    public static final String UNIT = "km/h";
    public static final int MAX = 255;

    public Live02Speed() {
        super("Live02Speed", R.string.obd_speed, UNIT, true);
        value = 0;
    }

    @Override
    public int getMax() {
        return MAX;
    }

    public Live02Speed(byte[] data) {
        super("Live02Speed", R.string.obd_speed, UNIT, true);
        if (data != null && data.length == 1) {
            // The 0xFF mask makes the byte unsigned, giving the full 0 to 255 range that matches
            // MAX; 0x8C reads as 140, not -116.
            value = data[0] & 0xFF;
            isValid = true;
        } else {
            // Logged at error level, unlike the warnings in the rpm and mileage decoders; the
            // value still falls back to 0.
            Log.e(TAG, "Live02Speed invalid data= " + DataUtil.bytesToHexString(data) + ",data.length !=1");
            value = 0;
            isValid = false;
        }
    }
}
