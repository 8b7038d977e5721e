package com.http.javaversion.service.responce;

public class UploadAvataResponse extends BaseResponse {
    String avatar_sn;

    public String getAvatar_sn() {
        return avatar_sn;
    }

    public void setAvatar_sn(String avatar_sn) {
        this.avatar_sn = avatar_sn;
    }
}
