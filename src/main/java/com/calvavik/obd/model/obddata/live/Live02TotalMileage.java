/*
 * Total mileage in km from four bytes decoded as an int. The byte order is little-endian here
 * because neither constructor passes a ByteOrder, and a 0xFF in any of the four bytes makes the
 * reading invalid.
 */
package com.calvavik.obd.model.obddata.live;

import android.util.Log;

import com.calvavik.obd.R;
import com.calvavik.obd.model.obddata.ObdData;
import com.utils.DataUtil;

/**
 * 总里程 = 累计行程(km)
 */
public class Live02TotalMileage extends ObdData<Integer> {
    private final static String TAG = "Live02TotalMileage";

    /**
     * This constructor leaves hasRange false, while the byte-array one sets it true.
     */
    public Live02TotalMileage() {
        super("Live02TotalMileage", R.string.obd_total_mileage, "km");
        this.value = 0;
    }

    public void setValue(int value) {
        this.value = value;
    }

    public Live02TotalMileage(byte[] data) {
        super("Live02TotalMileage", R.string.obd_total_mileage, "km", true);
        if (data == null || data.length != 4 || data[0] == INVALID_BYTE
                || data[1] == INVALID_BYTE || data[2] == INVALID_BYTE || data[3] == INVALID_BYTE) {
            Log.w(TAG, "Live02TotalMileage invalid data= " + DataUtil.bytesToHexString(data) + ",data.length!=4");
            isValid = false;
            this.value = 0;
        } else {
            // A decoded int with its top bit set is reported as a positive value through Math.abs.
            value = Math.abs(DataUtil.bytesToInt(data, byteOrder));
            isValid = true;
        }
    }
}
