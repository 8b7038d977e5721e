/*
 * Wraps one DeviceBindData object in data, on top of the fields inherited from BaseResponse.
 */
package com.http.javaversion.service.responce;

import com.http.javaversion.service.responce.objects.DeviceBindData;

public class BindResponse extends BaseResponse {

    /**
     * Prints only data; inherited BaseResponse fields are not included.
     */
    @Override
    public String toString() {
        return "BindResponse{" + "data=" + data + '}';
    }

    DeviceBindData data;

    public DeviceBindData getData() {
        return data;
    }

    public void setData(DeviceBindData data) {
        this.data = data;
    }
}
