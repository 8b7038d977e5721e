/*
 * Carries a list of DeviceErr entries in data, alongside the fields inherited from BaseResponse,
 * through a plain getter and setter.
 */
package com.http.javaversion.service.responce;

import com.http.javaversion.service.responce.objects.DeviceErr;

import java.util.List;

public class DeviceErrResponse extends BaseResponse {


    List<DeviceErr> data;

    public List<DeviceErr> getData() {
        return data;
    }

    public void setData(List<DeviceErr> data) {
        this.data = data;
    }
}
