/*
 * Carries a list of CarYear entries in data, alongside the fields inherited from BaseResponse,
 * through a plain getter and setter.
 */
package com.http.javaversion.service.responce;

import com.http.javaversion.service.responce.objects.CarYear;

import java.util.List;

public class CarYearsResponse extends BaseResponse {
    public List<CarYear> getData() {
        return data;
    }

    public void setData(List<CarYear> data) {
        this.data = data;
    }

    List<CarYear> data;
}
