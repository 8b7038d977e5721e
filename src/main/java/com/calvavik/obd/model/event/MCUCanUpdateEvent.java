/*
 * Decodes an update notice from raw bytes, or takes a version string directly. The byte form is a
 * flag byte, then a 2-byte version length, then the version bytes. BASE_LENGTH covers only the
 * first two fields, so a message with an empty version still passes the size check.
 */
package com.calvavik.obd.model.event;

import com.utils.DataUtil;

public class MCUCanUpdateEvent {

    public static final int BASE_LENGTH = 1 + 2;
    boolean updatable = false;
    String version;

    public MCUCanUpdateEvent(String version) {
        this.version = version;
    }

    public MCUCanUpdateEvent(byte[] data) {
        if (data == null || data.length < BASE_LENGTH) {
            throw new IllegalArgumentException("data error");
        }
        int index = 0;
        // Only a flag byte of exactly 1 marks the update as available; any other value leaves
        // updatable false.
        if (data[index++] == 1) {
            updatable = true;
        }
        int verLen = DataUtil.byteArrayToInt(data, index, 2); //版本号长度
        index += 2;
        version = DataUtil.bytesToString(data, index, verLen); //版本号
    }

    public boolean isUpdatable() {
        return updatable;
    }

    public String getVersion() {
        return version;
    }

    @Override
    public String toString() {
        return "MCUCanUpdateEvent{" +
                "updatable=" + updatable +
                ", version='" + version + '\'' +
                '}';
    }
}
