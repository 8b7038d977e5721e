/*
 * Carries a list of JsonLpNews entries in data, alongside the fields inherited from BaseResponse,
 * through a plain getter and setter.
 */
package com.http.javaversion.service.responce;

import com.http.javaversion.service.responce.objects.JsonLpNews;

import java.util.List;

public class LpNewsResponse extends BaseResponse {

    List<JsonLpNews> data;

    public List<JsonLpNews> getData() {
        return data;
    }

    public void setData(List<JsonLpNews> data) {
        this.data = data;
    }

}
