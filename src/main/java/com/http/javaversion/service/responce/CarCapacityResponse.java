/*
 * Carries a list of CarCapacity entries in data, alongside the fields inherited from BaseResponse,
 * through a plain getter and setter.
 */
package com.http.javaversion.service.responce;

import com.http.javaversion.service.responce.objects.CarCapacity;

import java.util.List;

public class CarCapacityResponse extends BaseResponse {

    public List<CarCapacity> getData() {
        return data;
    }

    public void setData(List<CarCapacity> data) {
        this.data = data;
    }

    List<CarCapacity> data;


}
