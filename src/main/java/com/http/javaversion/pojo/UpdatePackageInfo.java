package com.http.javaversion.pojo;

import com.http.javaversion.service.responce.CheckVerResponce;

/**
 * The outcome of the app version check: the newest version (empty when the installed one is the
 * newest) and where to download it.
 */
public class UpdatePackageInfo {
    String ver;
    String downloadUrl;

    public static UpdatePackageInfo convert(CheckVerResponce rsp) {
        UpdatePackageInfo info = new UpdatePackageInfo();
        info.ver = rsp.getNew_ver();
        info.downloadUrl = rsp.getDownload_url();
        return info;
    }

    public String getVer() {
        return ver;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }
}
