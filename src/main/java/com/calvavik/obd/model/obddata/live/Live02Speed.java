/*
 * Live vehicle speed in km/h from one unsigned byte. Invalid input is logged at error level and
 * gives a zero reading with isValid false.
 */
package com.calvavik.obd.model.obddata.live;

import android.util.Log;

import com.calvavik.obd.R;
import com.calvavik.obd.model.obddata.ObdData;
import com.utils.DataUtil;

/**
 * 车速
 */
public class Live02Speed extends ObdData<Integer> {
    private final static String TAG = "Live02Speed";

    public Live02Speed() {
        super("Live02Speed", R.string.obd_speed, "km/h", true);
        this.value = 0;
    }

    public void setValue(int value) {
        this.value = value;
    }

    public Live02Speed(byte[] data) {
        super("Live02Speed", R.string.obd_speed, "km/h", true);
        if (data == null || data.length != 1 || data[0] == INVALID_BYTE) {
            Log.e(TAG, "Live02Speed invalid data= " + DataUtil.bytesToHexString(data) + ",data.length !=1");
            this.value = 0;
            isValid = false;
        } else {
            // Masking turns a signed byte such as -56 into 200; with 255 rejected, speeds run from
            // 0 to 254.
            value = (data[0] & 0xFF);
            isValid = true;
        }
    }
}
