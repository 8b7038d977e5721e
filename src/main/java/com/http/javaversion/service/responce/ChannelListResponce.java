/*
 * Carries a list of JsonLiveChannelInfo entries in data; CreateChannelResponse holds a single item
 * of this same type.
 */
package com.http.javaversion.service.responce;

import com.http.javaversion.service.responce.objects.JsonLiveChannelInfo;

import java.util.List;

public class ChannelListResponce extends BaseResponse {

    List<JsonLiveChannelInfo> data;

    public List<JsonLiveChannelInfo> getData() {
        return data;
    }

    public void setData(List<JsonLiveChannelInfo> data) {
        this.data = data;
    }
}
