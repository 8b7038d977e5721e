/*
 * Decodes engine speed in r/min from a two-byte field into a Short, logging a warning and zeroing
 * the value when the input has the wrong size; getMax reports the 8000 ceiling.
 */
package com.calvavik.obd.model.live.obddata.live;

import android.util.Log;

import com.calvavik.obd.R;
import com.calvavik.obd.model.live.obddata.ObdData;
import com.utils.DataUtil;

/**
 *  发动机转速
 */
public class Live02EngineRpm extends ObdData<Short> {
    private static final String TAG = "Live02EngineRpm";

    public static final String UNIT = "r/min";
    public static final int MAX = 8000;
    public static final int CHART_MAX = 8000;

    public Live02EngineRpm() {
        super("Live02EngineRpm", R.string.obd_engine_rpm, UNIT, true);
        value = 0;
    }

    public Live02EngineRpm(byte[] data) {
        super("Live02EngineRpm", R.string.obd_engine_rpm, UNIT, true);
        if (data != null && data.length == 2) {
            // DataUtil.bytesToShort combines both bytes into one short with no scaling, so the raw
            // number is the rpm itself.
            value = DataUtil.bytesToShort(data);
            isValid = true;
        } else {
            // The hex dump of the rejected input is logged before the value falls back to 0.
            Log.w(TAG, "Live02EngineRpm data= " + DataUtil.bytesToHexString(data) + ",data.length !=2");
            value = 0;
            isValid = false;
        }
    }

    @Override
    public int getMax() {
        return MAX;
    }
}
