package com.http.javaversion.service.responce;

/**
 * Reply to the app version check: the newest version and where to download it. An empty new_ver
 * means the installed one is the newest.
 */
public class CheckVerResponce extends BaseResponse {
    String new_ver;
    String download_url;

    public String getNew_ver() {
        return new_ver;
    }

    public void setNew_ver(String new_ver) {
        this.new_ver = new_ver;
    }

    public String getDownload_url() {
        return download_url;
    }

    public void setDownload_url(String download_url) {
        this.download_url = download_url;
    }
}
