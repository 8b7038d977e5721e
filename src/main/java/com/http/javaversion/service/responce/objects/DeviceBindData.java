package com.http.javaversion.service.responce.objects;

public class DeviceBindData {
    long deviceId;

    public long getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(long deviceId) {
        this.deviceId = deviceId;
    }

    @Override
    public String toString() {
        return "DeviceBindData{deviceId=" + deviceId + '}';
    }
}
