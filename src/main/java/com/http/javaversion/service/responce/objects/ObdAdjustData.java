/*
 * Carries four integer values (protocol, capacity, ignition, mileage) returned for an automatic
 * OBD threshold adjustment, and lets Android pass them between components as a Parcelable.
 * writeToParcel and the Parcel constructor must use the same field order, and CREATOR is how the
 * framework rebuilds instances. equals and hashCode both use all four fields, so two objects with
 * identical values behave as one key in hash-based collections.
 */
package com.http.javaversion.service.responce.objects;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * OBD阀值自动调整返回信息
 */

public class ObdAdjustData implements Parcelable {

    /**
     * 标定协议
     */
    int protocol;
    /**
     * 载重
     */
    int capacity;
    /**
     * 熄火临界值, 默认0
     */
    int ignition;
    /**
     * 里程, 默认0
     */
    int mileage;

    public int getCapacity() {
        return capacity;
    }

    public void setCapacity(int capacity) {
        this.capacity = capacity;
    }

    public int getIgnition() {
        return ignition;
    }

    public void setIgnition(int ignition) {
        this.ignition = ignition;
    }

    public int getMileage() {
        return mileage;
    }

    public void setMileage(int mileage) {
        this.mileage = mileage;
    }

    public int getProtocol() {
        return protocol;
    }

    public void setProtocol(int protocol) {
        this.protocol = protocol;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order of these writes is the parcel layout. The Parcel constructor reads in the same
        // order, so adding or reordering a field means changing both, or values land in the wrong
        // fields.
        dest.writeInt(this.protocol);
        dest.writeInt(this.capacity);
        dest.writeInt(this.ignition);
        dest.writeInt(this.mileage);
    }

    public ObdAdjustData() {
    }

    protected ObdAdjustData(Parcel in) {
        this.protocol = in.readInt();
        this.capacity = in.readInt();
        this.ignition = in.readInt();
        this.mileage = in.readInt();
    }

    /**
     * Android finds this field by the exact name CREATOR. createFromParcel hands off to the
     * protected Parcel constructor.
     */
    public static final Parcelable.Creator<ObdAdjustData> CREATOR = new Parcelable.Creator<ObdAdjustData>() {
        @Override
        public ObdAdjustData createFromParcel(Parcel source) {
            return new ObdAdjustData(source);
        }

        @Override
        public ObdAdjustData[] newArray(int size) {
            return new ObdAdjustData[size];
        }
    };

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // The getClass comparison, unlike instanceof, means an instance of a subclass never equals
        // an instance of this class.
        if (o == null || getClass() != o.getClass()) return false;

        ObdAdjustData that = (ObdAdjustData) o;

        if (protocol != that.protocol) return false;
        if (capacity != that.capacity) return false;
        if (ignition != that.ignition) return false;
        return mileage == that.mileage;

    }

    @Override
    public int hashCode() {
        // Uses the usual multiply-by-31 chain, and int overflow simply wraps. For example,
        // protocol=1, capacity=2 and the other two fields 0 give 1, then 33, then 1023, then
        // 31713.
        int result = protocol;
        result = 31 * result + capacity;
        result = 31 * result + ignition;
        result = 31 * result + mileage;
        return result;
    }
}
