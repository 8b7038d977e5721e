package com.http.javaversion.service.responce.objects;

import java.io.Serializable;

public class CarCapacity implements Serializable {
    long id;
    String capacity;

    public void setId(long id) {
        this.id = id;
    }

    public String getCapacity() {
        return capacity;
    }

    public void setCapacity(String capacity) {
        this.capacity = capacity;
    }

    @Override
    public String toString() {
        return "CarCapacity{id=" + id + ", capacity='" + capacity + "'}";
    }
}
