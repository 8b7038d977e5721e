/*
 * Turns a two-byte payload into a String value, using an empty string as both the default and the
 * invalid fallback.
 */
package com.calvavik.obd.model.live.obddata.live;

import com.calvavik.obd.R;
import com.calvavik.obd.model.live.obddata.ObdData;

/**
 * 故障码
 */
public class LiveErrorCode extends ObdData<String> {

    public LiveErrorCode() {
        super("LiveErrorCode", R.string.app_name, "");
        value = "";
    }

    public LiveErrorCode(byte[] data) {
        super("LiveErrorCode", R.string.app_name, "");
        if (data != null && data.length == 2) {
            // new String(byte[]) decodes with the platform default charset, so the resulting
            // characters depend on that charset.
            value = new String(data);
            isValid = true;
        } else {
            value = "";
            isValid = false;
        }
    }
}
