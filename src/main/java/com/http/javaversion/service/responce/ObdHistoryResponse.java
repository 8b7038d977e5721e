package com.http.javaversion.service.responce;

import com.http.javaversion.service.responce.objects.ObdHistory;

import java.util.List;

/**
 * OBD history of a time range. type is the granularity the server chose: "H" (hours, collect_time
 * yyyyMMddHH), otherwise days (yyyyMMdd).
 */
public class ObdHistoryResponse extends BaseResponse {
    String type;
    List<ObdHistory> data;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public List<ObdHistory> getData() {
        return data;
    }

    public void setData(List<ObdHistory> data) {
        this.data = data;
    }
}
