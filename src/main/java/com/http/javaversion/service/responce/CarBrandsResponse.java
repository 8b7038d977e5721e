package com.http.javaversion.service.responce;

import com.http.javaversion.service.responce.objects.CarBrand;

import java.util.List;

public class CarBrandsResponse extends BaseResponse {
    List<CarBrand> data;

    public List<CarBrand> getData() {
        return data;
    }

    public void setData(List<CarBrand> data) {
        this.data = data;
    }
}
