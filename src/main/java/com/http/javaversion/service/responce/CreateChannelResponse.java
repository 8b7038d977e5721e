/*
 * Carries a single JsonLiveChannelInfo in data, alongside the fields inherited from BaseResponse,
 * through a plain getter and setter.
 */
package com.http.javaversion.service.responce;

import com.http.javaversion.service.responce.objects.JsonLiveChannelInfo;

public class CreateChannelResponse extends BaseResponse {

    JsonLiveChannelInfo data;


    public JsonLiveChannelInfo getData() {
        return data;
    }

    public void setData(JsonLiveChannelInfo data) {
        this.data = data;
    }
}
