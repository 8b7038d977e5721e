package com.http.javaversion.service.responce;

import com.http.javaversion.service.responce.objects.DeviceDetail;

public class DeviceResponse extends BaseResponse {
    DeviceDetail deviceDetail;

    public DeviceDetail getDeviceDetail() {
        return deviceDetail;
    }

    public void setDeviceDetail(DeviceDetail deviceDetail) {
        this.deviceDetail = deviceDetail;
    }
}
