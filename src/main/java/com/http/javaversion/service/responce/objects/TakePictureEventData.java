package com.http.javaversion.service.responce.objects;

/**
 * Result of a remote picture (cmd 4): where the uploaded picture can be downloaded.
 */
public class TakePictureEventData implements RemoteCmdEventData {
    String url;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
