package com.http.javaversion.service.responce.objects;

import com.http.javaversion.service.responce.BaseResponse;

import java.util.List;

/**
 * GPS points of a device, with page_url, the link that shares them.
 */
public class HistoryTrackResponse extends BaseResponse {
    String page_url;
    List<ObdGPS> data;

    public String getPage_url() {
        return page_url;
    }

    public void setPage_url(String page_url) {
        this.page_url = page_url;
    }

    public List<ObdGPS> getData() {
        return data;
    }

    public void setData(List<ObdGPS> data) {
        this.data = data;
    }
}
