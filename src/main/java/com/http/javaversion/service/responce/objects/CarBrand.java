package com.http.javaversion.service.responce.objects;

import java.io.Serializable;

public class CarBrand implements Serializable {
    String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return "CarBrand{name='" + name + "'}";
    }
}
