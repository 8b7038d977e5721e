/*
 * Holds two public result flags; isSet is true only when mileage and capacity are both true.
 */
package com.calvavik.nightvision.protocol.event;

public class ObdAdjustResultEvent {
    public boolean mileage;
    public boolean capacity;

    public ObdAdjustResultEvent(boolean mileage, boolean capacity) {
        this.mileage = mileage;
        this.capacity = capacity;
    }

    public boolean isSet() {
        return mileage && capacity;
    }

}
