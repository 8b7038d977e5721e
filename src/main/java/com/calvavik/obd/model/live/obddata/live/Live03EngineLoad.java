/*
 * Decodes engine load as a percentage from a two-byte field in hundredths, bounded at 100 for
 * display by getMax.
 */
package com.calvavik.obd.model.live.obddata.live;

import com.calvavik.obd.R;
import com.calvavik.obd.model.live.obddata.ObdData;
import com.utils.DataUtil;

/**
 * 发动机负荷
 */
public class Live03EngineLoad extends ObdData<Float> {
    public static final String UNIT = "%";
    public static final int MAX = 100;

    public Live03EngineLoad() {
        super("Live03EngineLoad", R.string.obd_engine_load, UNIT, true);
        value = 0f;
    }

    public Live03EngineLoad(byte[] data) {
        super("Live03EngineLoad", R.string.obd_engine_load, UNIT, true);
        if (data != null && data.length == 2) {
            // The raw short is divided by 100f, so a raw 4550 reads as 45.5 percent; wrong-size
            // input yields 0f with isValid false.
            value = DataUtil.bytesToShort(data) / 100f;
            isValid = true;
        } else {
            value = 0f;
            isValid = false;
        }
    }

    @Override
    public int getMax() {
        return MAX;
    }
}
