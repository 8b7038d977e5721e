package com.http.javaversion.service.responce.objects;

/**
 * Result of a remote video (cmd 5): where the uploaded clip can be downloaded.
 */
public class RecordVideoEventData implements RemoteCmdEventData {
    String url;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
