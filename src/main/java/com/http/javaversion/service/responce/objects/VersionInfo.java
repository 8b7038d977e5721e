package com.http.javaversion.service.responce.objects;

/**
 * One app version offered by the version check.
 */
public class VersionInfo {
    String downUrl;

    public String getDownUrl() {
        return downUrl;
    }

    public void setDownUrl(String downUrl) {
        this.downUrl = downUrl;
    }
}
