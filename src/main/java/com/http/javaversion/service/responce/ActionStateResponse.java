package com.http.javaversion.service.responce;

import com.http.javaversion.service.responce.objects.ObdGPS;

import java.util.List;

/**
 * The action track of a device: points that sort by their collect time.
 */
public class ActionStateResponse extends BaseResponse {
    List<ObdGPS> data;

    public List<ObdGPS> getData() {
        return data;
    }

    public void setData(List<ObdGPS> data) {
        this.data = data;
    }
}
