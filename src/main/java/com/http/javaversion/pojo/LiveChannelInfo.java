package com.http.javaversion.pojo;

import com.http.javaversion.service.responce.objects.JsonLiveChannelInfo;

import java.io.Serializable;

/**
 * A live broadcast channel as screens would show it.
 */
public class LiveChannelInfo implements Serializable {

    public LiveChannelInfo(JsonLiveChannelInfo info) {
    }
}
