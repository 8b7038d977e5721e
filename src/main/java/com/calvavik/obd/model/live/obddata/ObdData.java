/*
 * Generic base for one decoded reading: an id, a string-resource name, a unit text and a value of
 * type T. Subclasses decode raw bytes in their own constructors and set value and isValid
 * themselves. Subclasses may override getMin and getMax when hasRange is set; here both return 0.
 */
package com.calvavik.obd.model.live.obddata;

import android.support.annotation.StringRes;

public class ObdData<T> {
    /**
     * Starts true, so an instance built without decoding counts as valid until a subclass sets it
     * false.
     */
    public boolean isValid = true;
    public final int dataId;
    public final String unit;//Unit
    public T value;
    public final int nameStrId;

    public boolean hasRange;
    /**
     * Changed only through setInitedOnce; nothing in this class sets it to true by itself.
     */
    protected boolean initedOnce;

    public int getMax() {
        return 0;
    }

    public int getMin() {
        return 0;
    }

    public ObdData(String tag, @StringRes int nameId, String obdUnit) {
        // The id is tag.hashCode(), so every instance built with the same tag gets the same
        // dataId, and two different tags could still share one.
        this.dataId = tag.hashCode();
        nameStrId = nameId;
        unit = obdUnit;
    }

    public ObdData(String tag, @StringRes int nameId, String obdUnit, boolean hasRange) {
        this.dataId = tag.hashCode();
        nameStrId = nameId;
        unit = obdUnit;
        this.hasRange = hasRange;
    }

    @StringRes
    public int getName() {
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
        // getMin and getMax are called here, so a subclass override shows up in this text.
        return "ObdData{" +
                "dataId=" + dataId +
                ", unit='" + unit + '\'' +
                ", isValidPassword=" + isValid +
                ", value=" + value +
                ", nameStrId=" + nameStrId +
                ", hasRange=" + hasRange +
                ", min=" + getMin() +
                ", max=" + getMax() +
                ", initedOnce=" + initedOnce +
                '}';
    }
}
