/*
 * Decodes total distance in km from a four-byte field via DataUtil.bytesToInt, falling back to an
 * invalid zero reading on any other size.
 */
package com.calvavik.obd.model.live.obddata.live;

import android.util.Log;

import com.calvavik.obd.R;
import com.calvavik.obd.model.live.obddata.ObdData;
import com.utils.DataUtil;

/**
 *  总里程
 */
public class Live02TotalMileage extends ObdData<Integer> {
    private static final String TAG = "Live02TotalMileage";
    public static final String UNIT = "km";

    public Live02TotalMileage() {
        // Uses the three-argument super constructor and overrides neither getMax nor getMin,
        // unlike the other live readings here, which pass an extra true flag.
        super("Live02TotalMileage", R.string.obd_total_mileage, UNIT);
        value = 0;
    }

    public Live02TotalMileage(byte[] data) {
        super("Live02TotalMileage", R.string.obd_total_mileage, UNIT);
        if (data != null && data.length == 4) {
            value = DataUtil.bytesToInt(data);
            isValid = true;
        } else {
            Log.w(TAG, "Live02TotalMileage invalid data= " + DataUtil.bytesToHexString(data) + ",data.length!=4");
            isValid = false;
            value = 0;
        }
    }
}
