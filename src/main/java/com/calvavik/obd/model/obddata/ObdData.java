/*
 * Base holder for one decoded live OBD reading. Subclasses pass a name, a string resource and a
 * unit to a constructor, then fill value and isValid from raw bytes. Because isValid starts true,
 * a subclass that sets no flag yields a valid reading. The byte order is fixed before the subclass
 * constructor body runs, so the subclass decodes with it.
 */
package com.calvavik.obd.model.obddata;

import android.support.annotation.StringRes;

import java.nio.ByteOrder;

public class ObdData<T> {
    public final int dataId;
    public final int nameStrId;
    public final String unit;
    public T value;
    public boolean isValid = true;
    /**
     * Marker for an unavailable byte; subclasses reject a field when any of its bytes equals 0xFF.
     */
    protected static byte INVALID_BYTE = (byte) 0xff;
    protected ByteOrder byteOrder = ByteOrder.LITTLE_ENDIAN;
    public boolean hasRange;
    protected boolean initedOnce;

    public ObdData(String dataName, @StringRes int nameId, String unit) {
        // The id is the name's String hash, so equal names always give equal ids.
        this.dataId = dataName.hashCode();
        this.nameStrId = nameId;
        this.unit = unit;
    }

    public ObdData(String dataName, @StringRes int nameId, String unit, boolean hasRange) {
        this.dataId = dataName.hashCode();
        this.nameStrId = nameId;
        this.unit = unit;
        this.hasRange = hasRange;
    }

    public ObdData(String dataName, @StringRes int nameId, String unit, boolean hasRange, ByteOrder byteOrder) {
        this.dataId = dataName.hashCode();
        this.nameStrId = nameId;
        this.unit = unit;
        // Only this constructor changes the little-endian default.
        this.byteOrder = byteOrder;
        this.hasRange = hasRange;
    }

    public @StringRes
    int getName() {
        return nameStrId;
    }

    public T getValue() {
        return value;
    }

    public boolean initedOnce() {
        return initedOnce;
    }

    public void setInitedOnce(boolean initedOnce) {
        this.initedOnce = initedOnce;
    }

    @Override
    public String toString() {
        return "ObdData{" +
                "dataId=" + dataId +
                ", unit='" + unit + '\'' +
                ", isValid=" + isValid +
                ", value=" + value +
                ", nameStrId=" + nameStrId +
                ", hasRange=" + hasRange +
                ", initedOnce=" + initedOnce +
                '}';
    }
}
