package com.http.javaversion.service.responce.objects;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The car a device is fitted to, with the OBD calibration the server keeps for it.
 */
public class DevAttrValue implements Parcelable {
    long id;
    String brandName;
    String modelName;
    String year;
    String capacity;
    ObdAdjustData obdAdjustData;

    public DevAttrValue() {
    }

    protected DevAttrValue(Parcel in) {
        id = in.readLong();
        brandName = in.readString();
        modelName = in.readString();
        year = in.readString();
        capacity = in.readString();
        obdAdjustData = in.readParcelable(ObdAdjustData.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeString(brandName);
        dest.writeString(modelName);
        dest.writeString(year);
        dest.writeString(capacity);
        dest.writeParcelable(obdAdjustData, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<DevAttrValue> CREATOR = new Creator<DevAttrValue>() {
        @Override
        public DevAttrValue createFromParcel(Parcel in) {
            return new DevAttrValue(in);
        }

        @Override
        public DevAttrValue[] newArray(int size) {
            return new DevAttrValue[size];
        }
    };

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getBrandName() {
        return brandName;
    }

    public void setBrandName(String brandName) {
        this.brandName = brandName;
    }

    public String getModelName() {
        return modelName;
    }

    public void setModelName(String modelName) {
        this.modelName = modelName;
    }

    public String getYear() {
        return year;
    }

    public void setYear(String year) {
        this.year = year;
    }

    public String getCapacity() {
        return capacity;
    }

    public void setCapacity(String capacity) {
        this.capacity = capacity;
    }

    public ObdAdjustData getObdAdjustData() {
        return obdAdjustData;
    }

    public void setObdAdjustData(ObdAdjustData obdAdjustData) {
        this.obdAdjustData = obdAdjustData;
    }
}
