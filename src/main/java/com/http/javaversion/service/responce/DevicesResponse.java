package com.http.javaversion.service.responce;

import com.http.javaversion.service.responce.objects.Device;

import java.util.List;

/**
 * The bound devices of the account.
 */
public class DevicesResponse extends BaseResponse {
    List<Device> devices;

    public List<Device> getDevices() {
        return devices;
    }

    public void setDevices(List<Device> devices) {
        this.devices = devices;
    }
}
