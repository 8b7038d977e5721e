package com.http.javaversion.service.responce;

import com.http.javaversion.service.responce.objects.VersionInfo;

import java.util.List;

public class VersionInfoResponse extends BaseResponse {
    List<VersionInfo> versionInfo;
    String packageName;

    public List<VersionInfo> getVersionInfo() {
        return versionInfo;
    }

    public void setVersionInfo(List<VersionInfo> versionInfo) {
        this.versionInfo = versionInfo;
    }

    /**
     * The package the check was made for; the reply itself does not carry it.
     */
    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }
}
