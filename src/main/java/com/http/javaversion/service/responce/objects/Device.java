package com.http.javaversion.service.responce.objects;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A device bound to the account. mac is the device's IMEI, the key that matches it to the
 * connected dashcam.
 */
public class Device implements Parcelable {
    long id;
    String mac;
    String remark;
    String mobile;
    String totalMileage;
    int remainWakeUpSms;
    DevAttrValue devAttrValue;

    public Device() {
    }

    protected Device(Parcel in) {
        id = in.readLong();
        mac = in.readString();
        remark = in.readString();
        mobile = in.readString();
        totalMileage = in.readString();
        remainWakeUpSms = in.readInt();
        devAttrValue = in.readParcelable(DevAttrValue.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeString(mac);
        dest.writeString(remark);
        dest.writeString(mobile);
        dest.writeString(totalMileage);
        dest.writeInt(remainWakeUpSms);
        dest.writeParcelable(devAttrValue, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Device> CREATOR = new Creator<Device>() {
        @Override
        public Device createFromParcel(Parcel in) {
            return new Device(in);
        }

        @Override
        public Device[] newArray(int size) {
            return new Device[size];
        }
    };

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getTotalMileage() {
        return totalMileage;
    }

    public void setTotalMileage(String totalMileage) {
        this.totalMileage = totalMileage;
    }

    public int getRemainWakeUpSms() {
        return remainWakeUpSms;
    }

    public void setRemainWakeUpSms(int remainWakeUpSms) {
        this.remainWakeUpSms = remainWakeUpSms;
    }

    public DevAttrValue getDevAttrValue() {
        return devAttrValue;
    }

    public void setDevAttrValue(DevAttrValue devAttrValue) {
        this.devAttrValue = devAttrValue;
    }
}
