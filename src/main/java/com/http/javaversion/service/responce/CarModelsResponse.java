package com.http.javaversion.service.responce;

import com.http.javaversion.service.responce.objects.CarModel;

import java.util.List;

public class CarModelsResponse extends BaseResponse {
    List<CarModel> data;

    public List<CarModel> getData() {
        return data;
    }

    public void setData(List<CarModel> data) {
        this.data = data;
    }
}
