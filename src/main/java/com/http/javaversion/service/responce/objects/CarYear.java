package com.http.javaversion.service.responce.objects;

import java.io.Serializable;

public class CarYear implements Serializable {
    String year;

    public String getYear() {
        return year;
    }

    public void setYear(String year) {
        this.year = year;
    }

    @Override
    public String toString() {
        return "CarYear{year='" + year + "'}";
    }
}
