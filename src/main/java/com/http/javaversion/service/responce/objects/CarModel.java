package com.http.javaversion.service.responce.objects;

import java.io.Serializable;

public class CarModel implements Serializable {
    String model;
    String brandName;

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public void setBrandName(String brandName) {
        this.brandName = brandName;
    }

    @Override
    public String toString() {
        return "CarModel{model='" + model + "', brandName='" + brandName + "'}";
    }
}
